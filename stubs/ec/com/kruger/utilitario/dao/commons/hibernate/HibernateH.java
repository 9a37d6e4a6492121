/*
 * Stand-in for the outside library's HibernateH (no registry serves it), written from its
 * callers: generic Hibernate support for one entity type, on the session of the current
 * transaction. The "simple criteria" finders match the template with
 * org.hibernate.criterion.Example (its set properties) plus its set identifier parts.
 */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.CompositeType;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;

public class HibernateH<T> extends HibernateDaoSupport implements IHibernateH<T> {

	/** Name of the identifier property of the entities. */
	public static final String ID = "id";

	public Session getHibernateSession() {
		return getSession();
	}

	public void crearObjeto(T object) {
		try {
			EntityWriter.create(getSession(), object);
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void actualizarObjeto(T object) {
		try {
			EntityWriter.update(getSession(), object);
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void crearOactualizarObjetoHibernate(T object) {
		try {
			EntityWriter.createOrUpdate(getSession(), object);
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public Criteria createCriteria(T template, Boolean clearCache) {
		Session session = getSession();
		TemplateCriteriaBuilder.clearSession(session, clearCache);
		return new TemplateCriteriaBuilder(session, false).build(template);
	}

	public Query createQuery(String hql, Boolean clearCache) {
		Session session = getSession();
		TemplateCriteriaBuilder.clearSession(session, clearCache);
		return session.createQuery(hql);
	}

	/** The objects matching the template's set properties and identifier parts. */
	@SuppressWarnings("unchecked")
	public Collection<T> findBySimpleCriteriaQuery(T template, Boolean clearCache, Boolean enableLike, String... excludedProperties) {
		try {
			return new ArrayList<T>(simpleCriteria(template, clearCache, enableLike, excludedProperties).list());
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	/** The single object matching the template's set properties and identifier parts, or null. */
	@SuppressWarnings("unchecked")
	public T findUniqueBySimpleCriteriaQuery(T template, Boolean clearCache, Boolean enableLike, String... excludedProperties) {
		try {
			List<T> results = simpleCriteria(template, clearCache, enableLike, excludedProperties).list();
			if (results.isEmpty()) {
				return null;
			}
			if (results.size() > 1) {
				throw new HibernateDAOException("Se esperaba un solo resultado y se encontraron " + results.size());
			}
			return results.get(0);
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	private Criteria simpleCriteria(T template, Boolean clearCache, Boolean enableLike, String[] excludedProperties) {
		if (template == null) {
			throw new HibernateDAOException("La plantilla de busqueda es nula");
		}
		Session session = getSession();
		TemplateCriteriaBuilder.clearSession(session, clearCache);
		Object object = TemplateCriteriaBuilder.unproxy(template);
		ClassMetadata metadata = TemplateCriteriaBuilder.classMetadata(session.getSessionFactory(), object);
		Criteria criteria = session.createCriteria(metadata.getEntityName());
		Example example = Example.create(object);
		if (enableLike != null && enableLike.booleanValue()) {
			example.enableLike(MatchMode.ANYWHERE);
		}
		if (excludedProperties != null) {
			for (String property : excludedProperties) {
				example.excludeProperty(property);
			}
		}
		criteria.add(example);
		// Example leaves the identifier out: its set parts are added here
		String idName = metadata.getIdentifierPropertyName();
		Object id = idName == null ? null : metadata.getIdentifier(object, EntityMode.POJO);
		if (id != null) {
			Type idType = metadata.getIdentifierType();
			if (idType.isComponentType()) {
				CompositeType composite = (CompositeType) idType;
				String[] names = composite.getPropertyNames();
				Object[] values = composite.getPropertyValues(id, EntityMode.POJO);
				for (int i = 0; i < names.length; i++) {
					if (values[i] != null) {
						criteria.add(Restrictions.eq(idName + "." + names[i], values[i]));
					}
				}
			} else {
				criteria.add(Restrictions.idEq(id));
			}
		}
		return criteria;
	}
}
