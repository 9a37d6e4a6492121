package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Timestamp;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.util.constants.ValidityFrequencySequence;
import ec.com.smx.framework.util.dto.SequenceDto;
import ec.com.smx.frameworkv2.FrameworkTestBase;

/**
 * Named counters handed out by the security service.
 */
public class SecuritySequenceTest extends FrameworkTestBase {

	@Autowired
	private ISecurityService securityService;

	@Test
	public void countersStartAtTheirInitialValueAndRestartWhenTheirValidityLapses() {
		assertEquals("1", securityService.getSequenceValue("SEQ.UNO"));
		assertEquals("2", securityService.getSequenceValue("SEQ.UNO"));
		assertEquals("100", securityService.getSequenceValue("SEQ.CIEN", "100"));
		assertEquals("101", securityService.getSequenceValue("SEQ.CIEN", "100"));
		assertEquals("3", securityService.getSequenceValue("SEQ.UNO"));

		Timestamp day1 = Timestamp.valueOf("2024-03-10 08:00:00");
		Timestamp day1Later = Timestamp.valueOf("2024-03-10 22:00:00");
		Timestamp day2 = Timestamp.valueOf("2024-03-11 00:30:00");
		assertEquals("10", securityService.getSequenceValue("SEQ.DIA", "10", day1, ValidityFrequencySequence.DAILY));
		assertEquals("11", securityService.getSequenceValue("SEQ.DIA", "10", day1Later, ValidityFrequencySequence.DAILY));
		assertEquals("10", securityService.getSequenceValue("SEQ.DIA", "10", day2, ValidityFrequencySequence.DAILY));
		assertEquals("1", securityService.getSequenceValue("SEQ.MES", "1", day1, ValidityFrequencySequence.MONTHLY));
		assertEquals("2", securityService.getSequenceValue("SEQ.MES", "1", day2, ValidityFrequencySequence.MONTHLY));
		assertEquals("1", securityService.getSequenceValue("SEQ.MES", "1", Timestamp.valueOf("2024-04-01 00:00:00"), null));

		SequenceDto reset = securityService.resetSequence("SEQ.UNO", "50", day1, null);
		assertEquals(Long.valueOf(50), reset.getSequenceValue());
		assertEquals("50", securityService.getSequenceValue("SEQ.UNO"));
		assertEquals("102", securityService.getSequenceValue("SEQ.CIEN"));
		reset = securityService.resetSequence("SEQ.NUEVA", "7", null, ValidityFrequencySequence.YEARLY);
		assertEquals(Long.valueOf(7), reset.getSequenceValue());
		assertEquals("7", securityService.getSequenceValue("SEQ.NUEVA"));

		// no name or a value that is no number is refused, and the counter is left as it was
		try {
			securityService.getSequenceValue(" ");
			fail("a blank name must be refused");
		} catch (FrameworkException expected) {
		}
		try {
			securityService.resetSequence("SEQ.UNO", "cero", null, null);
			fail("a value that is no number must be refused");
		} catch (FrameworkException expected) {
		}
		assertEquals("51", securityService.getSequenceValue("SEQ.UNO"));
	}
}
