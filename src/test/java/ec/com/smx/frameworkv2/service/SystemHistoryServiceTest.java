/*
 * Tests the system history service. It adds history records keyed by user id and timestamp,
 * disables one of them, then lists records by system id and checks each one's status.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryDTO;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryID;

/** SystemHistoryService jobs through the application context on PostgreSQL. */
public class SystemHistoryServiceTest extends FrameworkTestBase {

	@Autowired
	private ISystemHistoryService systemHistoryService;

	/**
	 * A record is identified by its user id together with its time in milliseconds; the same pair
	 * selects the record to disable.
	 */
	private SystemHistoryID id(String userId, long time) {
		SystemHistoryID id = new SystemHistoryID();
		id.setUserId(userId);
		id.setHistoryDate(new Timestamp(time));
		return id;
	}

	/**
	 * Each record is added with status "1"; the test expects disabling to change this to "0".
	 */
	private SystemHistoryDTO add(String userId, long time, String systemId) {
		SystemHistoryDTO history = new SystemHistoryDTO();
		history.setId(id(userId, time));
		history.setSystemId(systemId);
		history.setStatus("1");
		systemHistoryService.addSystemHistory(history);
		return history;
	}

	@Test
	public void addsDisablesAndListsHistory() {
		add("U1", 1000L, "SH1");
		add("U2", 2000L, "SH1");
		add("U1", 3000L, "SH2");
		// Only U1's record at 1000 in SH1 is disabled; U1's record at 3000 in SH2 keeps "1".
		systemHistoryService.disableSystemHistory(id("U1", 1000L));
		// an unknown record is ignored
		systemHistoryService.disableSystemHistory(id("NADIE", 1000L));

		Map<String, String> statusByUser = new HashMap<String, String>();
		// SH1 holds one record per user, so a map keyed by user id has one entry per record.
		for (SystemHistoryDTO history : systemHistoryService.findAllSystemHistory("SH1")) {
			statusByUser.put(history.getId().getUserId(), history.getStatus());
		}
		assertEquals(2, statusByUser.size());
		assertEquals("0", statusByUser.get("U1"));
		assertEquals("1", statusByUser.get("U2"));
		assertEquals("1", systemHistoryService.findAllSystemHistory("SH2").iterator().next().getStatus());
		// An unknown system id gives an empty collection, not null.
		assertEquals(0, systemHistoryService.findAllSystemHistory("NONE").size());
	}
}
