/*
 * Stand-in for the outside library's write support (no registry serves it), written from its
 * callers (DataGestor, BaseDAO, HibernateH and AbstractH3 use it): create, update, create or
 * update and dynamic update of mapped entities on a Hibernate session.
 */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.io.Serializable;

import org.hibernate.EntityMode;
import org.hibernate.Session;
import org.hibernate.engine.EntityKey;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.type.Type;

import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;

public final class EntityWriter {

	private EntityWriter() {
	}

	/** Saves a new object; a generated identifier is set on it. */
	public static Serializable create(Session session, Object object) {
		return session.save(TemplateCriteriaBuilder.unwrap(object));
	}

	/**
	 * Makes the object's state the persistent state: reattaches it, or, when the session already
	 * holds another instance with the same identifier, copies its state onto that instance.
	 */
	public static void update(Session session, Object objectOrVO) {
		Object object = TemplateCriteriaBuilder.unwrap(objectOrVO);
		if (session.contains(object)) {
			return;
		}
		Object loaded = loadedInstance(session, object);
		if (loaded == null) {
			session.update(object);
		} else {
			session.merge(object);
		}
	}

	/** Saves the object when it is new, updates it otherwise. */
	public static void createOrUpdate(Session session, Object objectOrVO) {
		Object object = TemplateCriteriaBuilder.unwrap(objectOrVO);
		if (session.contains(object)) {
			return;
		}
		Object loaded = loadedInstance(session, object);
		if (loaded == null) {
			session.saveOrUpdate(object);
		} else {
			session.merge(object);
		}
	}

	/**
	 * Loads the persistent object with the argument's identifier and copies onto it only the
	 * argument's set (non-null) column properties; relations and collections are left as they are.
	 */
	public static Object dynamicUpdate(Session session, Object objectOrVO) {
		Object object = TemplateCriteriaBuilder.unproxy(TemplateCriteriaBuilder.unwrap(objectOrVO));
		ClassMetadata metadata = TemplateCriteriaBuilder.classMetadata(session.getSessionFactory(), object);
		String entityName = metadata.getEntityName();
		Serializable id = metadata.getIdentifier(object, EntityMode.POJO);
		if (id == null) {
			throw new HibernateDAOException("No se puede actualizar " + entityName + " sin identificador");
		}
		Object persistent = session.get(entityName, id);
		if (persistent == null) {
			throw new HibernateDAOException("No existe " + entityName + " con identificador " + id);
		}
		persistent = TemplateCriteriaBuilder.unproxy(persistent);
		if (persistent != object) {
			String[] names = metadata.getPropertyNames();
			Type[] types = metadata.getPropertyTypes();
			for (int i = 0; i < names.length; i++) {
				if (types[i].isAssociationType()) {
					continue;
				}
				Object value = metadata.getPropertyValue(object, names[i], EntityMode.POJO);
				if (value != null) {
					metadata.setPropertyValue(persistent, names[i], value, EntityMode.POJO);
				}
			}
		}
		return persistent;
	}

	/** The instance with the same identifier that the session already holds, or null. */
	private static Object loadedInstance(Session session, Object object) {
		if (!(session instanceof SessionImplementor)) {
			return null;
		}
		SessionImplementor implementor = (SessionImplementor) session;
		EntityPersister persister = implementor.getEntityPersister(null, object);
		Serializable id = persister.getIdentifier(object, implementor);
		if (id == null) {
			return null;
		}
		return implementor.getPersistenceContext().getEntity(new EntityKey(id, persister, EntityMode.POJO));
	}
}
