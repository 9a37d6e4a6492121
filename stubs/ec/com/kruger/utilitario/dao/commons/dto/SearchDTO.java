/*
 * Stand-in for the outside library's SearchDTO (no registry serves it): the base of the
 * template DTOs. It is not mapped: it carries the search settings that DataGestor/BaseDAO
 * read when they build a Criteria from a template.
 */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Hibernate;

import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;

public abstract class SearchDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient CriteriaSearch criteriaSearch;
	private transient Collection<CriteriaSearchParameter> joinCriteriaSearchParameters;
	private transient RelationField.JoinType joinType;
	private transient OrderBy[] orderByField;
	private transient Collection<CriteriaRestriction> criteriaRestrictions;
	private transient Integer firstResult;
	private transient Integer maxResults;
	private transient Boolean isPaginable = Boolean.FALSE;
	private transient Boolean countAgain = Boolean.TRUE;
	private transient Map<String, Object> dynamicProperties;

	/**
	 * True when the value is set and, for Hibernate proxies and collections, initialized.
	 */
	public static boolean isLoaded(Object value) {
		return value != null && Hibernate.isInitialized(value);
	}

	public CriteriaSearch getCriteriaSearch() {
		if (criteriaSearch == null) {
			criteriaSearch = new CriteriaSearch();
		}
		return criteriaSearch;
	}

	public void setCriteriaSearch(CriteriaSearch criteriaSearch) {
		this.criteriaSearch = criteriaSearch;
	}

	public void addCriteriaSearchParameter(CriteriaSearchParameter parameter) {
		getCriteriaSearch().addCriteriaSearchParameter(parameter);
	}

	public void addCriteriaSearchParameter(String propertyName, ComparatorTypeEnum comparator) {
		addCriteriaSearchParameter(new CriteriaSearchParameter(propertyName, comparator));
	}

	public void addCriteriaSearchParameter(String propertyName, ComparatorTypeEnum comparator, Object[] values) {
		addCriteriaSearchParameter(new CriteriaSearchParameter(propertyName, comparator, values));
	}

	public void addCriteriaSearchParameter(String propertyName, ComparatorTypeEnum comparator, Collection<?> values) {
		addCriteriaSearchParameter(new CriteriaSearchParameter(propertyName, comparator, values == null ? null : values.toArray()));
	}

	/** Parameters applied to this template when it is joined from a parent template. */
	public void addJoinCriteriaSearchParameter(CriteriaSearchParameter parameter) {
		getJoinCriteriaSearchParameters().add(parameter);
	}

	public Collection<CriteriaSearchParameter> getJoinCriteriaSearchParameters() {
		if (joinCriteriaSearchParameters == null) {
			joinCriteriaSearchParameters = new ArrayList<CriteriaSearchParameter>();
		}
		return joinCriteriaSearchParameters;
	}

	public RelationField.JoinType getJoinType() {
		return joinType;
	}

	public void setJoinType(RelationField.JoinType joinType) {
		this.joinType = joinType;
	}

	public OrderBy[] getOrderByField() {
		return orderByField;
	}

	public void setOrderByField(OrderBy[] orderByField) {
		this.orderByField = orderByField;
	}

	public Collection<CriteriaRestriction> getCriteriaRestrictions() {
		return criteriaRestrictions;
	}

	public void setCriteriaRestrictions(Collection<CriteriaRestriction> criteriaRestrictions) {
		this.criteriaRestrictions = criteriaRestrictions;
	}

	public Integer getFirstResult() {
		return firstResult;
	}

	public void setFirstResult(Integer firstResult) {
		this.firstResult = firstResult;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	public Boolean getIsPaginable() {
		return isPaginable;
	}

	public void setIsPaginable(Boolean isPaginable) {
		this.isPaginable = isPaginable;
	}

	public Boolean getCountAgain() {
		return countAgain;
	}

	public void setCountAgain(Boolean countAgain) {
		this.countAgain = countAgain;
	}

	public Map<String, Object> getDynamicProperties() {
		if (dynamicProperties == null) {
			dynamicProperties = new HashMap<String, Object>();
		}
		return dynamicProperties;
	}
}
