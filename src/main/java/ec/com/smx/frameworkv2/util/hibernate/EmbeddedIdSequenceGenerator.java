package ec.com.smx.frameworkv2.util.hibernate;

import java.io.Serializable;
import java.util.Properties;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.id.PersistentIdentifierGenerator;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.type.LongType;
import org.hibernate.type.Type;

/**
 * Fills one Long (or String) part of an embedded (composite) id from a database sequence when the
 * entity is saved, and keeps the other parts as the caller set them. A part already set is kept as
 * it is.
 * Parameters: "sequence" (the sequence name) and "property" (the id part to fill).
 */
public class EmbeddedIdSequenceGenerator implements PersistentIdentifierGenerator, Configurable {

	public static final String PROPERTY = "property";

	private String property;

	private String entityName;

	private SequenceGenerator sequenceGenerator;

	public void configure(Type type, Properties params, Dialect dialect) throws MappingException {
		this.property = params.getProperty(PROPERTY);
		this.entityName = params.getProperty(IdentifierGenerator.ENTITY_NAME);
		this.sequenceGenerator = new SequenceGenerator();
		this.sequenceGenerator.configure(LongType.INSTANCE, params, dialect);
	}

	public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
		Serializable id = session.getFactory().getEntityPersister(entityName).getIdentifier(object, session);
		try {
			if (PropertyUtils.getProperty(id, property) == null) {
				Serializable value = sequenceGenerator.generate(session, object);
				PropertyUtils.setProperty(id, property, String.class.equals(PropertyUtils.getPropertyType(id, property)) ? value.toString() : value);
			}
		} catch (HibernateException e) {
			throw e;
		} catch (Exception e) {
			throw new HibernateException("No se pudo asignar " + property + " de " + entityName, e);
		}
		return id;
	}

	public String[] sqlCreateStrings(Dialect dialect) throws HibernateException {
		return sequenceGenerator.sqlCreateStrings(dialect);
	}

	public String[] sqlDropStrings(Dialect dialect) throws HibernateException {
		return sequenceGenerator.sqlDropStrings(dialect);
	}

	public Object generatorKey() {
		return sequenceGenerator.generatorKey();
	}
}
