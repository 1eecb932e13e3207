package com.zentalix.zb.http.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs up the phone's contacts under a client id (command backup_ab).
 */
public class Backup_abReq extends Req {
	private String source_type;
	private String clientid;
	private List<LocalLinkInfo> mobiles;

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public void setMobiles(List<LocalLinkInfo> mobiles) {
		this.mobiles = mobiles;
	}

	/**
	 * A contact of the phone with its numbers and e-mail addresses.
	 */
	public static class LocalLinkInfo {
		private String recordid;
		private String name;
		private String company;
		private String job;
		private List<LocalLinkInfoNumber> localLinkInfoNumbers = new ArrayList<LocalLinkInfoNumber>();

		public void setRecordid(String recordid) {
			this.recordid = recordid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public void setJob(String job) {
			this.job = job;
		}

		public List<LocalLinkInfoNumber> getLocalLinkInfoNumbers() {
			return localLinkInfoNumbers;
		}
	}

	/**
	 * One number of a contact: type 1 mobile, 0 home, 3 e-mail.
	 */
	public static class LocalLinkInfoNumber {
		private String note;
		private int type;
		private String value;

		public void setNote(String note) {
			this.note = note;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
