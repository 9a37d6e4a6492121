/*
 * Stand-in for the older framework's catalog value key, written from its callers.
 */
package ec.com.smx.framework.util.dto;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CatalogValueID implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codeCatalogValue;

	public String getCodeCatalogValue() {
		return codeCatalogValue;
	}

	public void setCodeCatalogValue(String codeCatalogValue) {
		this.codeCatalogValue = codeCatalogValue;
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
