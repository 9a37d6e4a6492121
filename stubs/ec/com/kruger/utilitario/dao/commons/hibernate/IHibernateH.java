/*
 * Stand-in for the outside library's IHibernateH (no registry serves it), written from its
 * callers: the part of HibernateH used through the interface.
 */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;

public interface IHibernateH<T> {

	/** A Criteria on the template's class restricted by the template (see TemplateCriteriaBuilder). */
	Criteria createCriteria(T template, Boolean clearCache);

	Query createQuery(String hql, Boolean clearCache);

	Session getHibernateSession();
}
