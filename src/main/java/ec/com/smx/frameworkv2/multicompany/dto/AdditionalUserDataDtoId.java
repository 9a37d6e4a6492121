/*
 * Single-column embedded key (SECEXTDATUSE) of AdditionalUserDataDto. equals and hashCode compare
 * by reflection over its fields, so two keys with the same secExtDatUse are equal and hash alike.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave de los datos adicionales de un usuario (KSSEGTADIUSEDAT).
 */
@Embeddable
public class AdditionalUserDataDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "SECEXTDATUSE")
	private String secExtDatUse;

	public String getSecExtDatUse() {
		return secExtDatUse;
	}

	public void setSecExtDatUse(String secExtDatUse) {
		this.secExtDatUse = secExtDatUse;
	}

	@Override
	public boolean equals(Object obj) {
		// Reflection compares each non-static, non-transient field, so two keys whose secExtDatUse
		// are both null count as equal.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
