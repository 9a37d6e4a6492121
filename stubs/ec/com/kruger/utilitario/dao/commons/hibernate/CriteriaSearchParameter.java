/*
 * Stand-in for the outside library's CriteriaSearchParameter (no registry serves it):
 * a property, a comparator and its values.
 */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.io.Serializable;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;

public class CriteriaSearchParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String propertyName;
	private final ComparatorTypeEnum comparator;
	private final Object[] values;

	public CriteriaSearchParameter(String propertyName, ComparatorTypeEnum comparator) {
		this(propertyName, comparator, null);
	}

	public CriteriaSearchParameter(String propertyName, ComparatorTypeEnum comparator, Object[] values) {
		this.propertyName = propertyName;
		this.comparator = comparator;
		this.values = values;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public ComparatorTypeEnum getComparator() {
		return comparator;
	}

	public Object[] getValues() {
		return values;
	}
}
