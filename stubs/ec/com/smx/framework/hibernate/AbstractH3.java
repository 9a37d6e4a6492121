/*
 * Stand-in for the older framework's AbstractH3 (no registry serves it), written from its
 * callers: Hibernate support for one entity type over Spring's HibernateDaoSupport. Writes go
 * through the HibernateTemplate (errors arrive as Spring DataAccessException); paged searches
 * use the template rules of TemplateCriteriaBuilder.
 */
package ec.com.smx.framework.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.kruger.utilitario.dao.commons.dto.NamedParameterQuery;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.EntityWriter;
import ec.com.kruger.utilitario.dao.commons.hibernate.TemplateCriteriaBuilder;

public abstract class AbstractH3<T> extends HibernateDaoSupport {

	public Session getHibernateSession() {
		return getSession();
	}

	public Serializable create(T object) {
		return getHibernateTemplate().save(object);
	}

	public void update(final T object) {
		getHibernateTemplate().executeWithNativeSession(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) throws HibernateException {
				EntityWriter.update(session, object);
				return null;
			}
		});
	}

	public void delete(T object) {
		getHibernateTemplate().delete(object);
	}

	public Serializable crearObjeto(T object) {
		return create(object);
	}

	public void actualizarObjeto(T object) {
		update(object);
	}

	public void eliminarObjeto(T object) {
		delete(object);
	}

	/** An HQL query on the current session; clearCache writes pending changes and empties the session first. */
	public Query createQuery(String hql, boolean clearCache) {
		Session session = getSession();
		TemplateCriteriaBuilder.clearSession(session, Boolean.valueOf(clearCache));
		return session.createQuery(hql);
	}

	/** Binds each named parameter; collections and arrays are bound as lists. */
	public void populateNamedParameterQuery(Query query, Collection<NamedParameterQuery> parameters) {
		if (parameters == null) {
			return;
		}
		for (NamedParameterQuery parameter : parameters) {
			Object value = parameter.getValue();
			if (value instanceof Collection) {
				query.setParameterList(parameter.getName(), (Collection<?>) value);
			} else if (value instanceof Object[]) {
				query.setParameterList(parameter.getName(), (Object[]) value);
			} else {
				query.setParameter(parameter.getName(), value);
			}
		}
	}

	/** Applies the DTO's first result and page size to the query. */
	public void paginarDatosQuery(Query query, SearchDTO searchDTO) {
		if (searchDTO == null) {
			return;
		}
		if (searchDTO.getFirstResult() != null) {
			query.setFirstResult(searchDTO.getFirstResult().intValue());
		}
		if (searchDTO.getMaxResults() != null) {
			query.setMaxResults(searchDTO.getMaxResults().intValue());
		}
	}

	@SuppressWarnings("unchecked")
	public <E> Collection<E> findByQuery(Query query, Class<E> type) {
		return new ArrayList<E>(query.list());
	}

	/** Runs an HQL query with positional parameters bound by Query.setParameters: Hibernate fails when values and types differ in number. */
	public Collection<?> findObjets(String hql, Object[] values, Type[] types) {
		Query query = getSession().createQuery(hql);
		if (values != null) {
			query.setParameters(values, types);
		}
		return new ArrayList<Object>(query.list());
	}

	/** The total count of objects matching the template and the page its first/max results ask for. */
	public SearchResultDTO<T> findPagedResults(Object template) {
		return findPagedResults(template, null, false, false);
	}

	/** As findPagedResults(template), with further search parameters, session clearing and like matching of Strings. */
	public SearchResultDTO<T> findPagedResults(Object template, CriteriaSearch criteriaSearch, boolean clearCache, boolean enableLike) {
		try {
			Session session = getSession();
			TemplateCriteriaBuilder.clearSession(session, Boolean.valueOf(clearCache));
			TemplateCriteriaBuilder counter = new TemplateCriteriaBuilder(session, enableLike);
			counter.build(template);
			counter.addCriteriaSearch(template, criteriaSearch);
			Long count = counter.countBuilt();

			TemplateCriteriaBuilder finder = new TemplateCriteriaBuilder(session, enableLike);
			finder.build(template);
			finder.addCriteriaSearch(template, criteriaSearch);
			@SuppressWarnings("unchecked")
			Collection<T> page = (Collection<T>) finder.listBuilt(TemplateCriteriaBuilder.unwrap(template), true);

			SearchResultDTO<T> result = new SearchResultDTO<T>();
			result.setCountResults(count);
			result.setResults(page);
			return result;
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}
}
