/*
 * Serializable holder passed in an Intent to the logistics screen. It holds the carrier image,
 * name and waybill number, plus a list of trace entries, each with date, time and content strings.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import java.io.Serializable;
import java.util.ArrayList;

public class PhysicalDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	public String physicalImag;
	public String physicalName;
	public String physicalNumber;
	public ArrayList<PhysiDomain> datalist;
	
	public static class PhysiDomain implements Serializable{

		private static final long serialVersionUID = 1L;
		public String pysicalData;
		public String pysicalTime;
		public String pysicalCotent;
	}
}
