/*
 * Holds one access condition: a tag, a target value and a kind of match. checkPermission first
 * makes sure the rule is complete, that the tag matches and that a value is present, and only then
 * asks acceptsValue to compare. Subclasses change what counts as complete and how values compare,
 * and they reuse the same entry point. generateXML writes the rule as an element named after its
 * type.
 */
package aclmanager.models;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jdom2.Element;

public class Rule {
	
	public enum RuleType { since, range, equals, contains, containsall }
	
	protected String tag;
	protected String value;
	protected RuleType type;
	
	public Rule(String tag, String value, RuleType type){
		this.tag = tag;
		this.value = value;
		this.type = type;
	}

	public String getTag(){
		return tag;
	}

	public String getValue(){
		return value;
	}

	public RuleType getType(){
		return type;
	}

	/**
	 * A rule missing either part never accepts anything; subclasses redefine which parts are
	 * required.
	 */
	public boolean isComplete(){
		return tag != null && value != null;
	}

	public boolean checkPermission(TagValue tagValue){
		// Tags are compared exactly, so a value for any other tag is refused before its content is
		// looked at.
		if (!isComplete() || !tag.equals(tagValue.getTag()) || tagValue.getValue() == null){
			return false;
		}
		return acceptsValue(tagValue.getValue());
	}

	protected boolean acceptsValue(String other){
		switch(type){
			case equals:
				return value.equals(other);
			
			case contains:
				// Substring test that is case-sensitive: "Big Cakes" contains "Cake", while "cake"
				// does not.
				return other.contains(value);
			
			case containsall:
				// Every word of the rule's value must occur among the checked value's words. Order
				// and repeats are ignored, but whole words must match, so "cakes" does not match
				// "cake".
				return words(other).containsAll(words(value));
			
			// The since and range types fall here and are refused, unless a subclass overrides
			// this method.
			default: return false;
		}
	}

	/** The words of a text, split as the Lucene filter splits a containsall value. */
	private static Set<String> words(String text){
		Set<String> words = new HashSet<String>(Arrays.asList(text.split("\\W+")));
		// split leaves an empty leading token when the text starts with a separator, so ", cake"
		// yields {"", "cake"}; removing it keeps punctuation from turning into a required empty
		// word.
		words.remove("");
		return words;
	}

	public Element generateXML(){
		// The type's enum name becomes the element name, so a parser can rebuild the type from the
		// tag.
		Element rule = new Element(type.name());
		rule.setAttribute("name", tag);
		rule.setAttribute("value", value);
		return rule;
	}
}
