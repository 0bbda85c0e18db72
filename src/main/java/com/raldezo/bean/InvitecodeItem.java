/*
 * Holds a paged list of invite codes with response code and message; each InviteItem describes one
 * code record and compares by its code string alone.
 */
package com.raldezo.bean;

import java.util.List;

public class InvitecodeItem {
	
	public static class InviteItem{
		
		public String code;
		
		public String createtime;
		
		public String id;
		
		public String status;
		
		public String uid;
		
		public String extime;
		
		public String del_status;

		@Override
		public boolean equals(Object o)
		{
			// Two items are equal when their code strings match, whatever their other fields hold;
			// code must not be null, because code.equals is called on it directly.
			return this == o || o instanceof InviteItem && code.equals(((InviteItem) o).code);
		}

		@Override
		public int hashCode()
		{
			// Hashes only code, matching equals, so items with the same code collide in hash sets
			// and maps.
			return code.hashCode();
		}

	}

	public String code;
	
	public String msg;
	
	public int pageNo;
	
	public int pagesCount;
	
	public int totalCount;
	
	public List<InviteItem> data;
	
}
