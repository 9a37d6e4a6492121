/*
 * Stand-in for the older framework's ValidityFrequencySequence, written from its callers: how
 * long a named sequence (SequenceDto) keeps counting before it restarts at its initial value.
 */
package ec.com.smx.framework.util.constants;

public enum ValidityFrequencySequence {
	/** restarts every day */
	DAILY,
	/** restarts every month */
	MONTHLY,
	/** restarts every year */
	YEARLY
}
