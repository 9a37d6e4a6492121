/*
 * Stand-in for the outside library's CriteriaSearch (no registry serves it): the search
 * parameters added to a template, applied by DataGestor/BaseDAO.
 */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class CriteriaSearch implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Collection<CriteriaSearchParameter> criteriaSearchParameters = new ArrayList<CriteriaSearchParameter>();

	public void addCriteriaSearchParameter(CriteriaSearchParameter parameter) {
		criteriaSearchParameters.add(parameter);
	}

	public Collection<CriteriaSearchParameter> getCriteriaSearchParameters() {
		return criteriaSearchParameters;
	}
}
