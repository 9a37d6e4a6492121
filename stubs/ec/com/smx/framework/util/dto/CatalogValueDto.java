/*
 * Stand-in for the older framework's CatalogValueDto, written from its callers: a catalog value,
 * of which the code only reads the key (getId().getCodeCatalogValue()). It is not persisted here.
 */
package ec.com.smx.framework.util.dto;

import java.io.Serializable;

public class CatalogValueDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private CatalogValueID id = new CatalogValueID();

	public CatalogValueID getId() {
		return id;
	}

	public void setId(CatalogValueID id) {
		this.id = id;
	}
}
