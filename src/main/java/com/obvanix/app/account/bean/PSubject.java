/*
 * Top-level subject whose equality and hash depend only on its id.
 */
package com.obvanix.app.account.bean;

/**
 * 第一层科目数据
 */
public class PSubject {

	public String id;
	public String name; // 名字

	public String group_id; //1-正式课 2-辅导课
	public String intro;
	public String cover_url;
	public int status;


	/**
	 * The arguments come in the order name then id, the reverse of the field order, so swapping
	 * them silently stores the name as the id.
	 */
	public PSubject(String name , String id){
		this.id = id;
		this.name = name;
	}

	public PSubject(){}

	public boolean equals(Object o) {
		if (o instanceof PSubject) {
			return id.equals(((PSubject) o).id);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
