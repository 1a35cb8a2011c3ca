/*
 * Drives ActiveSyncHttpClient.processRequest directly against the server that ServerCase runs on
 * the loopback address, with no account or controller in between. Each request is written as XML,
 * converted to WBXML and posted with Basic credentials and the shared headers. The reply comes
 * back as an XMLDataSet: getResultData holds top-level values such as SyncKey, and getResultSet
 * groups the named records. Provisioning must run first to get the policy key header, and the
 * second test relies on the server refusing a request that lacks it.
 */
package com.zenrivio.apps.easmail.email.activesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.email.activesync.protocol.WBXML_XMLUtil;
import com.zenrivio.apps.easmail.mail.AuthenticationFailedException;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The client's transport and codec against the stand-in server, over HTTPS through the app's trust store. */
@RunWith(RobolectricTestRunner.class)
public class ActiveSyncHttpClientTest extends ServerCase {

	/**
	 * Filled for each test instance in start. Only the first test adds X-MS-PolicyKey, so the
	 * refusal test runs without one.
	 */
	private final HashMap<String, String> headers = new HashMap<String, String>();

	@Before
	public void start() throws Exception {
		headers.put("MS-ASProtocolVersion", "12.0");
		headers.put("Content-Type", "application/vnd.ms-sync.wbxml");
	}

	/**
	 * The records argument names the elements, such as Add or Policy, whose children are gathered
	 * as maps in the result set.
	 */
	private XMLDataSet post(String user, String password, String cmd, String xml, String... records) throws Exception {
		ActiveSyncHttpClient client = new ActiveSyncHttpClient("127.0.0.1", "Basic "
				+ Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
		return client.processRequest("https://127.0.0.1:" + server.getPort() + "/Microsoft-Server-ActiveSync?Cmd=" + cmd
				+ "&User=" + user + "&DeviceId=dev1&DeviceType=Android", "POST",
				new ByteArrayEntity(WBXML_XMLUtil.convertXmlToWbxml(xml)), headers, true, records);
	}

	/**
	 * Two rounds: the first request returns a temporary key, and acknowledging it with Status 1
	 * returns the key used on later requests.
	 */
	private String provision(String user, String password) throws Exception {
		String policy = "<Provision xmlns=\"Provision:\"><Policies><Policy><PolicyType>MS-EAS-Provisioning-WBXML</PolicyType>";
		XMLDataSet first = post(user, password, "Provision", policy + "</Policy></Policies></Provision>", "Policy");
		String temporary = first.getResultSet().get("Policy").get(0).get("PolicyKey");
		XMLDataSet ack = post(user, password, "Provision", policy + "<PolicyKey>" + temporary
				+ "</PolicyKey><Status>1</Status></Policy></Policies></Provision>", "Policy");
		return ack.getResultSet().get("Policy").get(0).get("PolicyKey");
	}

	/**
	 * The Subject of each Add record, in the order the reply lists them.
	 */
	private static List<String> subjects(XMLDataSet data) {
		List<String> list = new ArrayList<String>();
		for (HashMap<String, String> add : data.getResultSet().get("Add"))
			list.add(add.get("Subject"));
		return list;
	}

	/** Provision, FolderSync, then Sync of the inbox: the keys advance and mail sent by another user arrives. */
	@Test
	public void folderSyncAndSyncKeysAdvance() throws Exception {
		headers.put("X-MS-PolicyKey", provision("alice", "alice-pass"));
		XMLDataSet folders = post("alice", "alice-pass", "FolderSync",
				"<FolderSync xmlns=\"FolderHierarchy:\"><SyncKey>0</SyncKey></FolderSync>", "Add");
		// Starting from sync key 0, the folder hierarchy comes back with key 1. The first Add is
		// the inbox, whose ServerId names the collection synced below.
		assertEquals("1", folders.getResultData().get("SyncKey"));
		assertEquals("Inbox", folders.getResultSet().get("Add").get(0).get("DisplayName"));
		String inbox = folders.getResultSet().get("Add").get(0).get("ServerId");

		String sync = "<Sync xmlns=\"AirSync:\" xmlns:b=\"AirSyncBase:\"><Collections><Collection><SyncKey>%s</SyncKey>"
				+ "<CollectionId>" + inbox + "</CollectionId><GetChanges/><Options><b:BodyPreference><b:Type>1</b:Type>"
				+ "</b:BodyPreference></Options></Collection></Collections></Sync>";
		// Key 0 only opens the collection and yields key 1; mail arrives from the next request on.
		assertEquals("1", post("alice", "alice-pass", "Sync", String.format(sync, "0"), "Add").getResultData().get("SyncKey"));
		XMLDataSet first = post("alice", "alice-pass", "Sync", String.format(sync, "1"), "Add");
		assertEquals("2", first.getResultData().get("SyncKey"));
		assertTrue(subjects(first).contains("Quarterly figures"));

		// A new mail is delivered between syncs, so the Sync with key 2 must return only that
		// mail, not the ones already returned.
		server.send("carol", "From: carol@zenrivio.test\r\nTo: alice@zenrivio.test\r\nSubject: Lunch?\r\n\r\nAt noon.\r\n");
		XMLDataSet second = post("alice", "alice-pass", "Sync", String.format(sync, "2"), "Add");
		assertEquals("3", second.getResultData().get("SyncKey"));
		assertEquals(List.of("Lunch?"), subjects(second));
	}

	/** HTTP 401 is an authentication failure, 449 (no policy key) asks for provisioning. */
	@Test
	public void refusalsBecomeExceptions() throws Exception {
		String folderSync = "<FolderSync xmlns=\"FolderHierarchy:\"><SyncKey>0</SyncKey></FolderSync>";
		try {
			// A wrong password should surface as AuthenticationFailedException from the HTTP 401.
			post("alice", "wrong", "FolderSync", folderSync, "Add");
			fail("wrong password accepted");
		} catch (AuthenticationFailedException expected) {
		}
		try {
			// The password is right but there is no policy key header, which the server answers
			// with 449.
			post("alice", "alice-pass", "FolderSync", folderSync, "Add");
			fail("no policy key accepted");
		} catch (MessagingException expected) {
			assertTrue(expected.getMessage().startsWith("449:"));
		}
	}
}
