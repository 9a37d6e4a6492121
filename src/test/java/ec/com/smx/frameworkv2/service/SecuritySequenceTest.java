/*
 * Checks that the security service's sequence calls reach named counters. A plain counter starts
 * at 1, and a given initial value is returned on first use. A daily counter takes a start value
 * and a date, and a reset sets the value that is read next.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.framework.util.constants.ValidityFrequencySequence;
import ec.com.smx.frameworkv2.FrameworkTestBase;

/**
 * Named counters handed out by the security service.
 */
public class SecuritySequenceTest extends FrameworkTestBase {

	@Autowired
	private ISecurityService securityService;

	@Test
	public void theServiceCallsReachTheCounter() {
		assertEquals("1", securityService.getSequenceValue("SEQ.UNO"));
		assertEquals("100", securityService.getSequenceValue("SEQ.CIEN", "100"));
		assertEquals("10", securityService.getSequenceValue("SEQ.DIA", "10", Timestamp.valueOf("2024-03-10 08:00:00"), ValidityFrequencySequence.DAILY));
		// After the reset to 50, the next read of SEQ.UNO yields 50 itself, not 51.
		assertEquals(Long.valueOf(50), securityService.resetSequence("SEQ.UNO", "50", null, null).getSequenceValue());
		assertEquals("50", securityService.getSequenceValue("SEQ.UNO"));
	}
}
