/*
 * Stand-in for the outside library's DataGestor (no registry serves it), written from its
 * callers: generic reads by template (see TemplateCriteriaBuilder for the rules) and writes of
 * mapped entities, on the session of the current transaction.
 */
package ec.com.kruger.utilitario.dao.commons.gestor;

import java.io.Serializable;
import java.util.Collection;

import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.EntityWriter;
import ec.com.kruger.utilitario.dao.commons.hibernate.TemplateCriteriaBuilder;
import ec.com.smx.framework.common.logging.LogFramework;

public class DataGestor extends HibernateDaoSupport {

	/** The objects matching the template (a modifiable List). */
	public <T> Collection<T> findObjects(T template) {
		LogFramework.getLogger().debug("Ejecutando findObjects({})", template == null ? null : template.getClass().getSimpleName());
		try {
			return new TemplateCriteriaBuilder(getSession(), false).list(template);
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

	/** The number of objects matching the template. */
	public Long findCount(Object template) {
		try {
			return new TemplateCriteriaBuilder(getSession(), false).count(template);
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T findById(Class<T> type, Serializable id) {
		try {
			return (T) getSession().get(type, id);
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

	public void createAll(Collection<?> objects) {
		if (objects != null) {
			for (Object object : objects) {
				create(object);
			}
		}
	}

	public void update(Object object) {
		try {
			EntityWriter.update(getSession(), object);
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void updateAll(Collection<?> objects) {
		if (objects != null) {
			for (Object object : objects) {
				update(object);
			}
		}
	}

	public void createOrUpdate(Object object) {
		try {
			EntityWriter.createOrUpdate(getSession(), object);
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void createOrUpdateAll(Collection<?> objects) {
		if (objects != null) {
			for (Object object : objects) {
				createOrUpdate(object);
			}
		}
	}

	/** Updates only the set (non-null) properties of the object. */
	public void dynamicUpdate(Object object) {
		try {
			EntityWriter.dynamicUpdate(getSession(), object);
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	/** Removes the object from the session: changes made before are written, later ones are not. */
	public void detach(Object object) {
		Session session = getSession();
		Object target = TemplateCriteriaBuilder.unwrap(object);
		if (session.contains(target)) {
			session.flush();
			session.evict(target);
		}
	}
}
