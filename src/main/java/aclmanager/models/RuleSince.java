/*
 * A rule that accepts dates falling inside a window that ends today and starts a given number of
 * units back. The unit is a Calendar field constant and is written out by name through DateUtils.
 */
package aclmanager.models;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jdom2.Element;

import utils.DateUtils;

public class RuleSince extends Rule {
	
	private int unit;
	
	public RuleSince(String tag, String value, int unit) throws IOException{
		super(tag, value, RuleType.since);
		this.unit = unit;
		try {
			// Checking the number here means the parseInt in acceptsValue cannot fail later.
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new IOException("Not a whole number of units: " + value, e);
		}
	}

	public int getTimeUnit(){
		return unit;
	}

	/** Accepts a yyyyMMdd date from today less value units up to today. */
	@Override
	protected boolean acceptsValue(String other){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar rolledBack = Calendar.getInstance();
		// Example: a value of "7" with DAY_OF_MONTH moves the calendar back seven days from now.
		rolledBack.add(unit, -Integer.parseInt(value));
		// yyyyMMdd strings sort in the same order as dates, so string comparison checks both
		// inclusive bounds. Both ends are taken from the clock at the moment of the call.
		return format.format(rolledBack.getTime()).compareTo(other) <= 0 && other.compareTo(format.format(Calendar.getInstance().getTime())) <= 0;
	}

	@Override
	public Element generateXML(){
		Element rule = super.generateXML();
		rule.setAttribute("unit", DateUtils.unitName(unit));
		return rule;
	}
}
