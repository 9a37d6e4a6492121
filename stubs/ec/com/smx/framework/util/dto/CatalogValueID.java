/*
 * Stand-in for the older framework's catalog value key, written from its callers.
 */
package ec.com.smx.framework.util.dto;

import java.io.Serializable;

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
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CatalogValueID)) {
			return false;
		}
		CatalogValueID other = (CatalogValueID) obj;
		return codeCatalogValue == null ? other.codeCatalogValue == null : codeCatalogValue.equals(other.codeCatalogValue);
	}

	@Override
	public int hashCode() {
		return codeCatalogValue == null ? 0 : codeCatalogValue.hashCode();
	}
}
