/*
 * Embedded key wrapping the INFOSYSID integer.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of InformationSystemDTO.
 */
@Embeddable
public class InformationSystemID implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer wrapper, so an unset key is null, not 0.
	 */
	@Column(name = "INFOSYSID")
	private Integer infoSysId;

	public Integer getInfoSysId() {
		return infoSysId;
	}

	public void setInfoSysId(Integer infoSysId) {
		this.infoSysId = infoSysId;
	}

	/**
	 * Reflection compares the boxed id with equals, so two keys holding the value 5 match even
	 * when they are different Integer objects.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
