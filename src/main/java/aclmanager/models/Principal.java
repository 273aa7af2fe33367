/*
 * Identifies who an access list applies to as a name/value pair. Equality and hashing use both
 * fields, so two instances built from the same strings find the same entry in a map or set.
 * generateXML writes the pair back as a principal element with name and value attributes, and
 * toString renders it as name=value.
 */
package aclmanager.models;

import java.util.Objects;

import org.jdom2.Element;

public class Principal {
	
	private String name;
	private String value;
	
	public Principal(String name, String value){
		this.name = name;
		this.value = value;
	}

	public Element generateXML(){
		Element principal = new Element("principal");
		principal.setAttribute("name", name);
		principal.setAttribute("value", value);
		return principal;
	}

	@Override
	public boolean equals(Object o){
		if (!(o instanceof Principal)){
			return false;
		}
		Principal other = (Principal) o;
		// Objects.equals lets either field be null without throwing.
		return Objects.equals(name, other.name) && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode(){
		return Objects.hash(name, value);
	}

	@Override
	public String toString(){
		return name + "=" + value;
	}
}
