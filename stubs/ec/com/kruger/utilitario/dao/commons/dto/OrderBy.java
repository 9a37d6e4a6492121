/*
 * Stand-in for the outside library's OrderBy (no registry serves it): an order on a
 * property path of a template, read by DataGestor/BaseDAO.
 */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;

public class OrderBy implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String propertyName;
	private final boolean ascending;

	public OrderBy(String propertyName, boolean ascending) {
		this.propertyName = propertyName;
		this.ascending = ascending;
	}

	public static OrderBy[] orderAsc(String... propertyNames) {
		OrderBy[] orders = new OrderBy[propertyNames.length];
		for (int i = 0; i < propertyNames.length; i++) {
			orders[i] = new OrderBy(propertyNames[i], true);
		}
		return orders;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public boolean isAscending() {
		return ascending;
	}
}
