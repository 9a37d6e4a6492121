/*
 * Reads and updates a user entity of whatever mapped class is passed in, using the current session
 * of the injected session factory.
 */
package ec.com.smx.frameworkv2.persistence.dao;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;

/**
 * JarimbaUser DAO
 */
 
public class JarimbaUserDAO {
	private SessionFactory sessionFactory;
	
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	
	public void changePassword(Object jarimbaUser) {
		sessionFactory.getCurrentSession().update(jarimbaUser);
    }
	
	public Object findJarimbaUser(Object jarimbaUser) throws FrameworkException{
    	LogFramework.getLogger().info("Ejecutando findJarimbaUser()");
    	Object jarimbaUserObject = null;
    	// Query by example matches the non-null properties of the given object. With EXACT like
    	// mode, string properties are compared with like and no wildcards are added.
    	Example example = Example.create(jarimbaUser);
    	example.enableLike(MatchMode.EXACT);
    	Criteria criteria;
		try {
			criteria = sessionFactory.getCurrentSession().createCriteria(jarimbaUser.getClass());
			criteria.add(example);
			// Returns null when no row matches and throws when more than one does.
			jarimbaUserObject = criteria.uniqueResult();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
    	return jarimbaUserObject;
    }
}
