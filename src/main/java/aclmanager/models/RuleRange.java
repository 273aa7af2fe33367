/*
 * A rule that accepts values lying between two bounds, both ends included. The bounds replace the
 * single value of the base class, so completeness and XML output both use valueFrom and valueTo
 * instead.
 */
package aclmanager.models;

import java.io.IOException;

import org.jdom2.Element;

public class RuleRange extends Rule {
	
	private String valueFrom;
	private String valueTo;
	
	public RuleRange(String tag, String valueFrom, String valueTo, RuleType type) throws IOException{
		// The base value stays null; the overridden isComplete and acceptsValue never read it.
		super(tag, null, type);
		this.valueFrom = valueFrom;
		this.valueTo = valueTo;
	}

	public String getValueFrom(){
		return valueFrom;
	}

	public String getValueTo(){
		return valueTo;
	}

	@Override
	public boolean isComplete(){
		return tag != null && valueFrom != null && valueTo != null;
	}

	@Override
	protected boolean acceptsValue(String other){
		// Plain String ordering: "CR" and "MR" pass, and "MRI" fails because it sorts after its
		// prefix "MR".
		return valueFrom.compareTo(other) <= 0 && other.compareTo(valueTo) <= 0;
	}

	@Override
	public Element generateXML(){
		Element rule = new Element(type.name());
		rule.setAttribute("name", tag);
		rule.setAttribute("valueFrom", valueFrom);
		rule.setAttribute("valueTo", valueTo);
		return rule;
	}
}
