package com.velsarix.china.models;

/**
 * Common base of the purchased list models; it adds nothing of its own.
 */
public class Product {
}
