/*
 * Stand-in for the outside library's BaseDAO (no registry serves it), written from its callers:
 * reads by template (see TemplateCriteriaBuilder for the rules) and writes of mapped entities,
 * on the session of the current transaction.
 */
package ec.com.kruger.utilitario.dao.commons.dao;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.EntityWriter;
import ec.com.kruger.utilitario.dao.commons.hibernate.TemplateCriteriaBuilder;

public class BaseDAO extends HibernateDaoSupport {

	/** The objects matching the template (a modifiable List). */
	public <T> Collection<T> findObjects(T template) {
		try {
			return new TemplateCriteriaBuilder(getSession(), false).list(template);
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	/** The objects matching the VO's base DTO (a modifiable List). */
	public <T> Collection<T> findObjects(BaseVO<?> vo) {
		try {
			return new TemplateCriteriaBuilder(getSession(), false).list(vo.getBaseDTO());
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	/** The single object matching the template, or null. */
	public <T> T findUnique(T template) {
		try {
			return new TemplateCriteriaBuilder(getSession(), false).unique(template);
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public Object findById(Class<?> type, Serializable id) {
		try {
			return getSession().get(type, id);
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	/**
	 * Sets on each parent the number of its children that match the child template (countProperty)
	 * and, when collectionProperty is given, fills that collection with them.
	 */
	public void addChildrenCount(Collection<?> parents, Object childTemplate, String countProperty, String collectionProperty) {
		try {
			new TemplateCriteriaBuilder(getSession(), false).addChildrenCount(parents, childTemplate, countProperty, collectionProperty);
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void create(Object object) {
		try {
			EntityWriter.create(getSession(), object);
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void update(Object object) {
		try {
			EntityWriter.update(getSession(), object);
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}
}
