/*
 * Contract for an access-control store that maps principals to lists of rule groups, checks tag
 * values against them and writes the store out; SimpleACLManager holds the data and
 * LuceneQueryACLManager wraps any implementation.
 */
package aclmanager.core;

import aclmanager.models.Principal;
import aclmanager.models.RuleGroup;
import aclmanager.models.TagValue;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface ACLManagerInterface {
	
	public boolean checkPermition(Principal principal, Collection<TagValue> tagValues);
	public boolean checkPermition(Principal principal, TagValue tagValue);
	public boolean containsKey(Principal o);
	public List<RuleGroup> get(Principal o);
	public void insertACL(Principal princ, RuleGroup group);
	public Set<Principal> principalSet();
	public void save(OutputStream outputStream) throws IOException;

}
