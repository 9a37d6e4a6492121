/*
 * Stand-in for the outside library's NamedParameterQuery (no registry serves it), written from
 * its callers: a named HQL parameter and its value, bound by AbstractH3.populateNamedParameterQuery.
 */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;

public class NamedParameterQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final Object value;

	public NamedParameterQuery(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
