/*
 * Embeddable key holding the single ACCITEID column as accessItemId; equals and hashCode work by
 * reflection over that field, so keys with the same string, or both null, compare equal and hash
 * alike.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of ViewItemAccessDto.
 */
@Embeddable
public class ViewItemAccessDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ACCITEID")
	private String accessItemId;

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument or one of an unrelated class yields false, not an exception.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
