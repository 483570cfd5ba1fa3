/*
 * Holds the integer placement codes passed to the ad adapters' show methods; they are numbered 0
 * to 4 in order, and the last field holds their count, 5.
 */
package com.wellevel.template;

public class AdMgr 
{
	public static int enum_AdMgr_Placement_Banner_Ad_Top = 0;
	public static int enum_AdMgr_Placement_Banner_Ad_Bottom = enum_AdMgr_Placement_Banner_Ad_Top + 1;
	public static int enum_AdMgr_Placement_Full_Ad = enum_AdMgr_Placement_Banner_Ad_Bottom + 1;
	public static int enum_AdMgr_Placement_Bonus_Video_Ad = enum_AdMgr_Placement_Full_Ad + 1;
	public static int enum_AdMgr_Placement_InMobi_App_Galleries = enum_AdMgr_Placement_Bonus_Video_Ad + 1;
	public static int enum_AdMgr_Placement__MAX = enum_AdMgr_Placement_InMobi_App_Galleries + 1;  
}
