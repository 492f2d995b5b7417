/*
 * Answers whether a show flag is switched off for a given mode by testing one bit of an int mask.
 * Each of the three lookup arrays maps a mode index from 0 to 5 to that mode's bit for one
 * feature. The three public checks share the same test: the mode's bit ANDed with the mask must
 * give the bit back.
 */
package com.velsarix.china.models;

public class SwitchStatesMask {
	// do not show
	private static final int DoNotShowTrafficLights_Cl         = 0x0001; //1
	private static final int DoNotShowHSRs_Cl                  = 0x0002; //2
	private static final int DoNotShowHealthierChoices_Cl      = 0x0004; //4

	private static final int AssumeNaturallyGlutenFreeProducts = 0x0040; //64
		
	private static final int DoNotShowTrafficLights_SS         = 0x0008; //8
	private static final int DoNotShowHSRs_SS                  = 0x0010; //16
	private static final int DoNotShowHealthierChoices_SS      = 0x0020; //32
	
	private static final int DoNotShowTrafficLights_GS         = 0x0080; //128
	private static final int DoNotShowHSRs_GS                  = 0x0100; //256
	private static final int DoNotShowGFChoices_GS             = 0x0200; //512
	
	private static final int DoNotShowTrafficLights_FS         = 0x0400; //1024
	private static final int DoNotShowHSRs_FS                  = 0x0800; //2048
	private static final int DoNotShowHealthierChoices_FS      = 0x1000; //4096

	private static final int DoNotShowTrafficLights_ES         = 0x2000; //8192
	private static final int DoNotShowHSRs_ES                  = 0x4000; //16384
	private static final int DoNotShowHealthierChoices_ES      = 0x8000; //32768
	
	private static final int DoNotShowTrafficLights_Su         = 0x10000; //65536
	private static final int DoNotShowHSRs_Su                  = 0x20000; //131072
	private static final int DoNotShowHealthierChoices_Su      = 0x40000; //262144

	/**
	 * The array index is the mode: 0 Cl, 1 SS, 2 ES, 3 GS, 4 FS, 5 Su, so ES sits before GS here
	 * even though GS has the lower bits. A mode outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException in every check.
	 */
	private static int[] FLOW_TL = 
		{DoNotShowTrafficLights_Cl, DoNotShowTrafficLights_SS, DoNotShowTrafficLights_ES, DoNotShowTrafficLights_GS, DoNotShowTrafficLights_FS, DoNotShowTrafficLights_Su};
	private static int[] FLOW_HSR =
		{DoNotShowHSRs_Cl, DoNotShowHSRs_SS, DoNotShowHSRs_ES, DoNotShowHSRs_GS, DoNotShowHSRs_FS, DoNotShowHSRs_Su};
	/**
	 * Slot 3 holds DoNotShowGFChoices_GS, so isHCHidden(3, mask) tests bit 0x0200.
	 */
	private static int[] FLOW_HC =
        {DoNotShowHealthierChoices_Cl, DoNotShowHealthierChoices_SS, DoNotShowHealthierChoices_ES, DoNotShowGFChoices_GS, DoNotShowHealthierChoices_FS, DoNotShowHealthierChoices_Su};
	
	public static boolean isTLLHidden(int mode, int mask){
		// Example: mode 1 with mask 0x0018 gives FLOW_TL[1] = 0x0008, and 0x0018 & 0x0008 =
		// 0x0008, so the result is true. With mask 0x0010 the AND is 0 and the result is false.
		return ((FLOW_TL[mode] & mask) == FLOW_TL[mode]);
	}
	public static boolean isHCHidden(int mode, int mask){
		return ((FLOW_HC[mode] & mask) == FLOW_HC[mode]);
	}
	public static boolean isHSRHidden(int mode, int mask){
		return ((FLOW_HSR[mode] & mask) == FLOW_HSR[mode]);
	}
	
}
