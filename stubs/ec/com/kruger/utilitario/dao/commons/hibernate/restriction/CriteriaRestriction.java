/*
 * Stand-in for the outside library's CriteriaRestriction (no registry serves it):
 * a free Hibernate Criterion added to a template's Criteria.
 */
package ec.com.kruger.utilitario.dao.commons.hibernate.restriction;

import org.hibernate.criterion.Criterion;

public abstract class CriteriaRestriction {

	public abstract Criterion getCriteriaRestriction();
}
