/*
 * Stand-in for the older framework's ItemHierarchySearchType, written from its callers: which
 * level of the access item tree a search returns.
 */
package ec.com.smx.framework.util.constants;

public enum ItemHierarchySearchType {
	/** items without parent */
	PARENT,
	/** items with a parent */
	CHILDREN
}
