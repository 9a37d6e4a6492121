/*
 * Stand-in for the older framework's ViewAccessItemH (no registry serves it), written from its
 * callers, which use it as a type only: Hibernate support for access item views.
 */
package ec.com.smx.framework.hibernate;

public class ViewAccessItemH extends AbstractH3<Object> {
}
