/*
 * Pairs a tag name with the value being checked against rules for that tag.
 */
package aclmanager.models;

public class TagValue {
	
	private String tag;
	private String value;
	
	public TagValue(String tag, String value){
		this.tag = tag;
		this.value = value;
	}

	public String getTag(){
		return tag;
	}

	public String getValue(){
		return value;
	}
}
