/*
 * Tests parsing, permission checks, Lucene filter building and saving of access lists. Several
 * tests read test.xml and lpcc.xml from the working directory. Other tests write small XML
 * documents into a temporary folder, parse them, and compare the manager's answers or its saved
 * output.
 */
package aclmanager.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aclmanager.debug.ACLXMLParserTest;
import aclmanager.exceptions.CannotParseFileException;
import aclmanager.models.Principal;
import aclmanager.models.RuleGroup;
import aclmanager.models.TagValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ACLManagerTest {
	
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards, so the files written
	 * there do not leak between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private final Principal jane = new Principal("Name", "Jane");
	private final TagValue cake = new TagValue("Bolo", "Supper Grande Cake");
	
	/**
	 * Stores the text as UTF-8 in a new temporary file, which the parser then reads like any other
	 * file.
	 */
	private File write(String xml) throws IOException{
		File file = folder.newFile();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file;
	}
	
	private String saved(ACLManagerInterface manager) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		manager.save(out);
		// Decoded as UTF-8 so the text can be written back and parsed again.
		return out.toString("UTF-8");
	}

	@Test
	public void parseReadsThePrincipalsOfTheFile() throws Exception{
		ACLManagerInterface manager = ACLXMLParser.parseFromFile(new File("test.xml"));
		
		assertEquals(2, manager.principalSet().size());
		assertEquals(2, manager.get(jane).size());
	}

	@Test
	public void parseSkipsUnknownRulesAndSinceRulesOfUnknownUnit() throws Exception{
		// Both the unknown element and the since rule whose unit has no Calendar field are
		// expected to be dropped, which leaves only the equals rule.
		ACLManagerInterface manager = ACLXMLParser.parseFromFile(write("<access-list><principal name=\"a\" value=\"b\"><permissive>"
				+ "<unknown name=\"t\" value=\"v\"/><since name=\"t\" value=\"3\" unit=\"fortnight\"/><equals name=\"t\" value=\"v\"/>"
				+ "</permissive></principal></access-list>"));
		
		Iterator<aclmanager.models.Rule> rules = manager.get(new Principal("a", "b")).get(0).iterator();
		assertEquals(aclmanager.models.Rule.RuleType.equals, rules.next().getType());
		assertFalse(rules.hasNext());
	}

	@Test
	public void parseWrapsUnreadableAndMalformedFiles() throws Exception{
		// The missing file should fail with an IOException, and the unclosed XML with a
		// JDOMException, and both arrive wrapped as the cause.
		for(File file: Arrays.asList(new File(folder.getRoot(), "missing.xml"), write("<access-list><principal>"))){
			try {
				ACLXMLParser.parseFromFile(file);
				throw new AssertionError("parsed " + file);
			} catch (CannotParseFileException e) {
				assertTrue(e.getCause() instanceof IOException || e.getCause() instanceof org.jdom2.JDOMException);
			}
		}
	}

	@Test
	public void checkPermitionOfOneAndOfManyTagValues() throws Exception{
		ACLManagerInterface manager = ACLXMLParser.parseFromFile(new File("test.xml"));
		TagValue vanilla = new TagValue("Bolo", "Vanilla");
		
		assertTrue(manager.checkPermition(jane, cake));
		assertFalse(manager.checkPermition(jane, vanilla));
		assertTrue(manager.checkPermition(jane, Arrays.asList(cake, new TagValue("Bolo", "Chocolate Cake"))));
		assertFalse(manager.checkPermition(jane, Arrays.asList(cake, vanilla)));
		// A list of no tag values is refused.
		assertFalse(manager.checkPermition(jane, Collections.<TagValue>emptyList()));
		assertTrue(manager.checkPermition(new Principal("Name", "John"), vanilla));
	}

	@Test
	public void luceneManagerChecksThroughItsInnerManager() throws Exception{
		LuceneQueryACLManager luke = new LuceneQueryACLManager(ACLXMLParser.parseFromFile(new File("lpcc.xml")));
		
		// The "*" principal and AccessioNumber values are taken from lpcc.xml.
		assertTrue(luke.checkPermition(new Principal("AETitle", "*"), new TagValue("AccessioNumber", "2")));
		assertFalse(luke.checkPermition(new Principal("AETitle", "*"), new TagValue("AccessioNumber", "3")));
	}

	@Test
	public void insertedACLsAreKeptPerPrincipal(){
		ACLManagerInterface manager = new SimpleACLManager();
		// The same principal inserted twice keeps a single key, and both groups are kept in
		// insertion order, which is why index 1 holds the permissive group.
		manager.insertACL(new Principal("Name", "Jane"), new RuleGroup(RuleGroup.RuleGroupType.strict));
		manager.insertACL(new Principal("Name", "Jane"), new RuleGroup(RuleGroup.RuleGroupType.permissive));
		
		assertTrue(manager.containsKey(jane));
		assertEquals(Collections.singleton(jane), manager.principalSet());
		assertEquals(RuleGroup.RuleGroupType.permissive, manager.get(jane).get(1).getType());
	}

	@Test
	public void produceQueryFilterForEveryRuleType() throws Exception{
		LuceneQueryACLManager luke = new LuceneQueryACLManager(ACLXMLParser.parseFromFile(new File("test.xml")));
		
		// The since rules depend on today's date, so every run of eight digits is masked as D
		// before the comparison.
		assertEquals(" AND ((Bolo:\"Supper Grande Cake\" OR Bolo:Chocolate) OR (Date:[D TO D] AND Modality:[CR TO MR]))",
				luke.produceQueryFilter(jane).replaceAll("\\d{8}", "D"));
		assertEquals(" AND ((Date:[D TO D] OR Modality:\"CT\") OR (Description:(+chest +x +ray ) AND Description:chest))",
				luke.produceQueryFilter(new Principal("AETitle", "DrHouse")).replaceAll("\\d{8}", "D"));
		// A principal with nothing to filter yields an empty string rather than a bare " AND ".
		assertEquals("", luke.produceQueryFilter(new Principal("AETitle", "DrName")));
	}

	@Test
	public void produceQueryFilterLeavesOutIncompleteRulesAndEmptyGroups() throws Exception{
		// Principal a has an empty permissive group and a strict group with two rules lacking a
		// value. Principal c has only an incomplete rule.
		LuceneQueryACLManager luke = new LuceneQueryACLManager(ACLXMLParser.parseFromFile(write("<access-list>"
				+ "<principal name=\"a\" value=\"b\"><permissive/><strict><equals name=\"t\"/><equals name=\"t\" value=\"v\"/>"
				+ "<contains name=\"t\"/><contains name=\"t\" value=\"w\"/></strict></principal>"
				+ "<principal name=\"c\" value=\"d\"><strict><equals name=\"t\"/></strict></principal></access-list>")));
		
		// The empty group and the incomplete rules disappear, and only the two complete rules
		// remain. Equals values are quoted, and contains values are not.
		assertEquals(" AND ((t:\"v\" AND t:w))", luke.produceQueryFilter(new Principal("a", "b")));
		assertEquals("", luke.produceQueryFilter(new Principal("c", "d")));
	}

	@Test
	public void savedListsReadBackTheSame() throws Exception{
		LuceneQueryACLManager original = new LuceneQueryACLManager(ACLXMLParser.parseFromFile(new File("test.xml")));
		// A round trip: the saved text is parsed again, and it must give the same principals and
		// the same filters.
		LuceneQueryACLManager readBack = new LuceneQueryACLManager(ACLXMLParser.parseFromFile(write(saved(original))));
		
		assertEquals(original.principalSet(), readBack.principalSet());
		for(Principal p: original.principalSet()){
			assertEquals(original.produceQueryFilter(p), readBack.produceQueryFilter(p));
		}
	}

	@Test
	public void parserTestProgramParsesTestFileWithNoError(){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured so the test can check that the parser program prints
		// nothing. The finally block restores it even if main throws.
		System.setOut(new PrintStream(out));
		try {
			ACLXMLParserTest.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertEquals("", out.toString());
	}
}
