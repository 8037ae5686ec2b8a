package com.k2.vmg.trachanh;

import com.k2.vmg.trachanh.data.SmsSyntax;
import com.k2.vmg.trachanh.util.ProductInfo;

import java.util.ArrayList;

/**
 * Top-up config. BemSession fills it from the game server, except products, which the billing
 * query fills. Strings start empty, since the dialog URL-encodes them.
 */
public class BemConfig {
	/** Address of the game server; this machine by default. */
	public static String serverUrl = "http://localhost:8080/";

	public static boolean isLogNap = false;
	public static ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
	public static ArrayList<Integer> tygiaIap = new ArrayList<Integer>();
	public static ArrayList<Integer> tygiaIapKm = new ArrayList<Integer>();
	public static int kmIap, kmVina, kmMobi, kmViettel, kmBit;
	public static String htmlTheBit = "";
	public static String htmlTygia = "";
	public static String htmlLognap = "";
	public static ArrayList<SmsSyntax> lstHighSms = new ArrayList<SmsSyntax>();
}
