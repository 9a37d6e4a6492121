/*
 * Stand-in for the outside library's ComparatorTypeEnum (no registry serves it).
 */
package ec.com.kruger.utilitario.dao.commons.enumeration;

public enum ComparatorTypeEnum {
	EQUAL_COMPARATOR, IN_COMPARATOR, NOT_IN_COMPARATOR, IS_NULL
}
