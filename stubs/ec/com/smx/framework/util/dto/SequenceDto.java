/*
 * Stand-in for the older framework's SequenceDto, written from its callers: a named counter kept
 * by ISequenceGestor. sequenceValue is the next value to hand out; sequenceValidity is the date of
 * the period the count belongs to; when validityFrequency says that period is over, the count
 * restarts at sequenceInitialValue.
 */
package ec.com.smx.framework.util.dto;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import ec.com.smx.framework.util.constants.ValidityFrequencySequence;

@Entity
@Table(name = "KSSEGTSEQUENCE")
public class SequenceDto implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "SEQUENCENAME", nullable = false, length = 128)
	private String sequenceName;

	@Column(name = "SEQUENCEVALUE", nullable = false)
	private Long sequenceValue;

	@Column(name = "SEQUENCEINITIALVALUE", nullable = false)
	private Long sequenceInitialValue;

	@Enumerated(EnumType.STRING)
	@Column(name = "VALIDITYFREQUENCY", length = 16)
	private ValidityFrequencySequence validityFrequency;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "SEQUENCEVALIDITY")
	private Date sequenceValidity;

	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}

	public Long getSequenceValue() {
		return sequenceValue;
	}

	public void setSequenceValue(Long sequenceValue) {
		this.sequenceValue = sequenceValue;
	}

	public Long getSequenceInitialValue() {
		return sequenceInitialValue;
	}

	public void setSequenceInitialValue(Long sequenceInitialValue) {
		this.sequenceInitialValue = sequenceInitialValue;
	}

	public ValidityFrequencySequence getValidityFrequency() {
		return validityFrequency;
	}

	public void setValidityFrequency(ValidityFrequencySequence validityFrequency) {
		this.validityFrequency = validityFrequency;
	}

	public Date getSequenceValidity() {
		return sequenceValidity;
	}

	public void setSequenceValidity(Date sequenceValidity) {
		this.sequenceValidity = sequenceValidity;
	}
}
