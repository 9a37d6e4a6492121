/*
 * Stand-in for the outside library's query-by-template support (no registry serves it), written
 * from its callers (DataGestor, BaseDAO, HibernateH and AbstractH3 use it).
 *
 * A template is a mapped entity instance used as a search filter. The Criteria built from it
 * follows these rules, reading the mapping from the session factory's ClassMetadata (so
 * transient properties are ignored):
 * - every set (non-null) simple property adds property = value (like '%value%' for Strings when
 *   enableLike); primitive properties count only when they differ from their default value;
 * - every set part of the identifier adds id.part = value (or id = value for a simple id);
 * - a many-to-one / one-to-one property holding another entity instance (a join template), or a
 *   mapped collection property holding a plain collection whose first element is an entity
 *   instance, adds a join: INNER when the join template's getJoinType() is INNER, else LEFT
 *   OUTER. The join template's own set properties and getCriteriaSearch() parameters go to the
 *   WHERE clause on the join alias; its getJoinCriteriaSearchParameters() go to the join's ON
 *   (with) clause for LEFT joins and to the WHERE clause for INNER joins; its relations are
 *   joined the same way, recursively. A template met again on the same path (a template that
 *   holds itself) is not joined again;
 * - getCriteriaSearch() parameters of the root template: EQUAL_COMPARATOR (eq, or in for several
 *   values), IN_COMPARATOR (in), NOT_IN_COMPARATOR (not in), IS_NULL (is null); arrays and
 *   collections among the values are flattened; the root's join parameters are applied too;
 * - getCriteriaRestrictions() of the root template are added as they are;
 * - getOrderByField() paths (possibly through relations; the aliases they need are created);
 * - getFirstResult()/getMaxResults() page the result.
 * When a collection is joined the roots are made distinct (and paged in memory). After the
 * query, every collection property that held a join template is filled on each result with the
 * children that match that template (when the mapping allows replacing it: inverse and without
 * orphan removal), recursively.
 */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.FlushMode;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.CascadeStyle;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.collection.CollectionPersister;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.type.CollectionType;
import org.hibernate.type.CompositeType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.smx.framework.common.logging.LogFramework;

public final class TemplateCriteriaBuilder {

	private static final String CHILD_ALIAS = "tplchild";

	private final Session session;
	private final SessionFactoryImplementor factory;
	private final boolean enableLike;
	private Criteria criteria;
	/** Association path from the criteria root (dotted property names) to its alias. */
	private final Map<String, String> aliases = new HashMap<String, String>();
	/** Templates on the current join path, to stop on a template that holds itself. */
	private final Map<Object, Object> joinPath = new IdentityHashMap<Object, Object>();
	private boolean collectionJoined;
	private int aliasCount;

	public TemplateCriteriaBuilder(Session session, boolean enableLike) {
		this.session = session;
		this.factory = (SessionFactoryImplementor) session.getSessionFactory();
		this.enableLike = enableLike;
	}

	// ------------------------------------------------------------------ entry points

	/** A Criteria on the template's class with its restrictions and joins (no order, no paging). */
	public Criteria build(Object template) {
		Object root = unwrap(template);
		ClassMetadata metadata = metadataOf(root);
		criteria = session.createCriteria(metadata.getEntityName());
		applyTemplate(null, "", root, metadata, true, true);
		return criteria;
	}

	/** Adds further search parameters on the root of the Criteria built last. */
	public void addCriteriaSearch(Object template, CriteriaSearch criteriaSearch) {
		if (criteriaSearch != null) {
			ClassMetadata metadata = metadataOf(unwrap(template));
			for (CriteriaSearchParameter parameter : criteriaSearch.getCriteriaSearchParameters()) {
				addCriterion(null, toCriterion(resolve("", metadata, parameter.getPropertyName()), parameter));
			}
		}
	}

	/** The objects matching the template: ordered, paged, collections of join templates filled. */
	@SuppressWarnings("unchecked")
	public <T> List<T> list(Object template) {
		Object root = unwrap(template);
		build(root);
		List<Object> results = listBuilt(root, true);
		fillCollections(results, root, metadataOf(root));
		return (List<T>) results;
	}

	/** The number of objects matching the template. */
	public Long count(Object template) {
		build(unwrap(template));
		return countBuilt();
	}

	/** The number of objects matched by the Criteria built last. */
	public Long countBuilt() {
		if (!collectionJoined) {
			criteria.setProjection(Projections.rowCount());
			Number count = (Number) criteria.uniqueResult();
			return count == null ? Long.valueOf(0L) : Long.valueOf(count.longValue());
		}
		criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
		return Long.valueOf(criteria.list().size());
	}

	/** The single object matching the template, null if none; more than one is an error. */
	public <T> T unique(Object template) {
		Object root = unwrap(template);
		build(root);
		List<Object> results = listBuilt(root, false);
		if (results.isEmpty()) {
			return null;
		}
		if (results.size() > 1) {
			throw new HibernateDAOException("Se esperaba un solo resultado para " + root.getClass().getName()
					+ " y se encontraron " + results.size());
		}
		fillCollections(results, root, metadataOf(root));
		@SuppressWarnings("unchecked")
		T result = (T) results.get(0);
		return result;
	}

	/** Lists the Criteria built last, with the root template's order and (optionally) paging. */
	public List<Object> listBuilt(Object root, boolean page) {
		SearchDTO search = root instanceof SearchDTO ? (SearchDTO) root : null;
		if (search != null) {
			applyOrder("", metadataOf(root), search.getOrderByField());
		}
		Integer first = search == null || !page ? null : search.getFirstResult();
		Integer max = search == null || !page ? null : search.getMaxResults();
		List<Object> results;
		if (collectionJoined) {
			criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
			results = copy(criteria.list());
			int from = first == null ? 0 : Math.min(Math.max(first.intValue(), 0), results.size());
			int to = max == null ? results.size() : Math.min(from + Math.max(max.intValue(), 0), results.size());
			results = new ArrayList<Object>(results.subList(from, to));
		} else {
			if (first != null) {
				criteria.setFirstResult(first.intValue());
			}
			if (max != null) {
				criteria.setMaxResults(max.intValue());
			}
			results = copy(criteria.list());
		}
		return results;
	}

	/**
	 * For each parent: the children matching the child template that are linked to it (through
	 * the parent's collection property, or the child's reference to the parent); their number is
	 * set on countProperty and, when collectionProperty is given, the collection is filled.
	 */
	public void addChildrenCount(Collection<?> parents, Object childTemplate, String countProperty, String collectionProperty) {
		if (parents == null || parents.isEmpty()) {
			return;
		}
		Object child = unwrap(childTemplate);
		ClassMetadata childMetadata = metadataOf(child);
		for (Object parentObject : parents) {
			if (parentObject == null) {
				continue;
			}
			Object parent = unproxy(parentObject);
			ClassMetadata parentMetadata = metadataOf(parent);
			String link = collectionProperty;
			if (link == null || !isMappedProperty(parentMetadata, link) || !parentMetadata.getPropertyType(link).isCollectionType()) {
				link = findCollectionProperty(parentMetadata, childMetadata);
			}
			List<Object> children = new TemplateCriteriaBuilder(session, false).findChildren(parent, parentMetadata, link, child);
			setCount(parent, countProperty, children.size());
			if (collectionProperty != null) {
				setCollection(parent, parentMetadata, collectionProperty, children);
			}
		}
	}

	// ------------------------------------------------------------------ template application

	private void applyTemplate(String alias, String path, Object templateObject, ClassMetadata metadata,
			boolean joinParametersInWhere, boolean root) {
		if (templateObject instanceof HibernateProxy) {
			HibernateProxy proxy = (HibernateProxy) templateObject;
			if (proxy.getHibernateLazyInitializer().isUninitialized()) {
				addCriterion(alias, Restrictions.idEq(proxy.getHibernateLazyInitializer().getIdentifier()));
				return;
			}
		}
		Object template = unproxy(templateObject);
		String prefix = alias == null ? "" : alias + ".";
		joinPath.put(template, template);
		try {
			applyIdentifier(alias, prefix, template, metadata);
			String[] names = metadata.getPropertyNames();
			Type[] types = metadata.getPropertyTypes();
			for (int i = 0; i < names.length; i++) {
				Object value = metadata.getPropertyValue(template, names[i], EntityMode.POJO);
				if (value == null) {
					continue;
				}
				Type type = types[i];
				if (type.isCollectionType()) {
					Object element = firstTemplateElement(value);
					if (element != null && !joinPath.containsKey(element)) {
						join(alias, path, names[i], element, true);
					}
				} else if (type.isEntityType()) {
					if (value instanceof HibernateProxy) {
						addCriterion(alias, Restrictions.eq(prefix + names[i], value));
					} else if (!joinPath.containsKey(value)) {
						join(alias, path, names[i], value, false);
					}
				} else if (type.isComponentType()) {
					applyComponent(alias, prefix + names[i], (CompositeType) type, value);
				} else if (isSet(template.getClass(), names[i], value)) {
					addCriterion(alias, simpleCriterion(prefix + names[i], value));
				}
			}
			if (template instanceof SearchDTO) {
				SearchDTO search = (SearchDTO) template;
				for (CriteriaSearchParameter parameter : search.getCriteriaSearch().getCriteriaSearchParameters()) {
					addCriterion(alias, toCriterion(resolve(path, metadata, parameter.getPropertyName()), parameter));
				}
				if (joinParametersInWhere) {
					for (CriteriaSearchParameter parameter : search.getJoinCriteriaSearchParameters()) {
						addCriterion(alias, toCriterion(resolve(path, metadata, parameter.getPropertyName()), parameter));
					}
				}
				if (root && search.getCriteriaRestrictions() != null) {
					for (CriteriaRestriction restriction : search.getCriteriaRestrictions()) {
						if (restriction != null && restriction.getCriteriaRestriction() != null) {
							criteria.add(restriction.getCriteriaRestriction());
						}
					}
				}
			}
		} finally {
			joinPath.remove(template);
		}
	}

	private void applyIdentifier(String alias, String prefix, Object template, ClassMetadata metadata) {
		String idName = metadata.getIdentifierPropertyName();
		if (idName == null) {
			return;
		}
		Object id = metadata.getIdentifier(template, EntityMode.POJO);
		if (id == null) {
			return;
		}
		Type idType = metadata.getIdentifierType();
		if (idType.isComponentType()) {
			applyComponent(alias, prefix + idName, (CompositeType) idType, id);
		} else if (isSet(template.getClass(), idName, id)) {
			addCriterion(alias, Restrictions.eq(prefix + idName, id));
		}
	}

	private void applyComponent(String alias, String componentPath, CompositeType type, Object component) {
		String[] names = type.getPropertyNames();
		Object[] values = type.getPropertyValues(component, EntityMode.POJO);
		Type[] subtypes = type.getSubtypes();
		for (int i = 0; i < names.length; i++) {
			if (values[i] == null || subtypes[i].isCollectionType()) {
				continue;
			}
			if (subtypes[i].isComponentType()) {
				applyComponent(alias, componentPath + "." + names[i], (CompositeType) subtypes[i], values[i]);
			} else if (subtypes[i].isEntityType() || isSet(component.getClass(), names[i], values[i])) {
				addCriterion(alias, Restrictions.eq(componentPath + "." + names[i], values[i]));
			}
		}
	}

	private void join(String parentAlias, String parentPath, String property, Object joinTemplate, boolean collection) {
		Object template = unproxy(joinTemplate);
		ClassMetadata metadata = metadataOf(template);
		String alias = "tpl" + (++aliasCount);
		String associationPath = parentAlias == null ? property : parentAlias + "." + property;
		String path = parentPath.length() == 0 ? property : parentPath + "." + property;
		SearchDTO search = template instanceof SearchDTO ? (SearchDTO) template : null;
		boolean inner = search != null && search.getJoinType() == RelationField.JoinType.INNER;
		if (inner) {
			criteria.createAlias(associationPath, alias, CriteriaSpecification.INNER_JOIN);
		} else {
			Criterion with = null;
			if (search != null && !search.getJoinCriteriaSearchParameters().isEmpty()) {
				Conjunction conjunction = Restrictions.conjunction();
				for (CriteriaSearchParameter parameter : search.getJoinCriteriaSearchParameters()) {
					Criterion criterion = toCriterion(alias + "." + parameter.getPropertyName(), parameter);
					if (criterion != null) {
						conjunction.add(criterion);
					}
				}
				with = conjunction;
			}
			if (with == null && collection) {
				// a LEFT join on a collection without a condition would be taken as a fetch
				with = always();
			}
			if (with == null) {
				criteria.createAlias(associationPath, alias, CriteriaSpecification.LEFT_JOIN);
			} else {
				criteria.createAlias(associationPath, alias, CriteriaSpecification.LEFT_JOIN, with);
			}
		}
		aliases.put(path, alias);
		if (collection) {
			collectionJoined = true;
		}
		applyTemplate(alias, path, template, metadata, inner, false);
	}

	/** A condition that always holds: given as ON clause it keeps a LEFT join from being a fetch. */
	private static Criterion always() {
		return Restrictions.sqlRestriction("1=1");
	}

	private void addCriterion(String alias, Criterion criterion) {
		if (criterion != null) {
			criteria.add(criterion);
		}
	}

	private Criterion simpleCriterion(String property, Object value) {
		if (enableLike && value instanceof String) {
			return Restrictions.like(property, (String) value, MatchMode.ANYWHERE);
		}
		return Restrictions.eq(property, value);
	}

	private Criterion toCriterion(String property, CriteriaSearchParameter parameter) {
		if (parameter == null || parameter.getComparator() == null) {
			return null;
		}
		List<Object> values = flatten(parameter.getValues());
		switch (parameter.getComparator()) {
		case IS_NULL:
			return Restrictions.isNull(property);
		case EQUAL_COMPARATOR:
			if (values.isEmpty()) {
				return null;
			}
			return values.size() == 1 ? Restrictions.eq(property, values.get(0)) : Restrictions.in(property, values);
		case IN_COMPARATOR:
			return values.isEmpty() ? Restrictions.sqlRestriction("1=0") : Restrictions.in(property, values);
		case NOT_IN_COMPARATOR:
			return values.isEmpty() ? null : Restrictions.not(Restrictions.in(property, values));
		default:
			return null;
		}
	}

	private static List<Object> flatten(Object[] values) {
		List<Object> flat = new ArrayList<Object>();
		if (values != null) {
			for (Object value : values) {
				flattenInto(value, flat);
			}
		}
		return flat;
	}

	private static void flattenInto(Object value, List<Object> flat) {
		if (value == null) {
			return;
		}
		if (value instanceof Collection) {
			for (Object item : (Collection<?>) value) {
				flattenInto(item, flat);
			}
		} else if (value instanceof Object[]) {
			for (Object item : (Object[]) value) {
				flattenInto(item, flat);
			}
		} else {
			flat.add(value);
		}
	}

	// ------------------------------------------------------------------ paths and order

	/**
	 * Turns a property path relative to the template at basePath into a Criteria property name,
	 * creating LEFT aliases for the relations it goes through that are not joined yet.
	 */
	private String resolve(String basePath, ClassMetadata baseMetadata, String propertyPath) {
		String[] segments = propertyPath.split("\\.");
		String alias = basePath.length() == 0 ? null : aliases.get(basePath);
		String path = basePath;
		ClassMetadata metadata = baseMetadata;
		int i = 0;
		for (; i < segments.length - 1; i++) {
			String segment = segments[i];
			if (segment.equals(metadata.getIdentifierPropertyName()) || !isMappedProperty(metadata, segment)) {
				break;
			}
			Type type = metadata.getPropertyType(segment);
			if (!type.isAssociationType()) {
				break;
			}
			path = path.length() == 0 ? segment : path + "." + segment;
			String next = aliases.get(path);
			if (next == null) {
				next = "tpl" + (++aliasCount);
				String associationPath = alias == null ? segment : alias + "." + segment;
				if (type.isCollectionType()) {
					criteria.createAlias(associationPath, next, CriteriaSpecification.LEFT_JOIN, always());
					collectionJoined = true;
				} else {
					criteria.createAlias(associationPath, next, CriteriaSpecification.LEFT_JOIN);
				}
				aliases.put(path, next);
			}
			alias = next;
			metadata = associatedMetadata(type);
			if (metadata == null) {
				i++;
				break;
			}
		}
		StringBuilder property = new StringBuilder();
		if (alias != null) {
			property.append(alias).append('.');
		}
		for (int j = i; j < segments.length; j++) {
			if (j > i) {
				property.append('.');
			}
			property.append(segments[j]);
		}
		return property.toString();
	}

	private void applyOrder(String basePath, ClassMetadata metadata, OrderBy[] orders) {
		if (orders == null) {
			return;
		}
		for (OrderBy order : orders) {
			if (order == null || order.getPropertyName() == null) {
				continue;
			}
			String property = resolve(basePath, metadata, order.getPropertyName());
			criteria.addOrder(order.isAscending() ? Order.asc(property) : Order.desc(property));
		}
	}

	// ------------------------------------------------------------------ children

	/**
	 * Children of the parent through its mapped collection property that match the child
	 * template; when the parent maps no such collection, the children whose reference to the
	 * parent's entity points at the parent.
	 */
	@SuppressWarnings("unchecked")
	private List<Object> findChildren(Object parent, ClassMetadata parentMetadata, String collectionProperty, Object childTemplate) {
		ClassMetadata childMetadata = metadataOf(childTemplate);
		Serializable parentId = parentMetadata.getIdentifier(parent, EntityMode.POJO);
		List<Object> children = new ArrayList<Object>();
		if (collectionProperty != null && isMappedProperty(parentMetadata, collectionProperty)
				&& parentMetadata.getPropertyType(collectionProperty).isCollectionType()) {
			criteria = session.createCriteria(parentMetadata.getEntityName());
			criteria.add(Restrictions.idEq(parentId));
			criteria.createAlias(collectionProperty, CHILD_ALIAS, CriteriaSpecification.INNER_JOIN);
			aliases.put(collectionProperty, CHILD_ALIAS);
			applyTemplate(CHILD_ALIAS, collectionProperty, childTemplate, childMetadata, true, false);
			if (childTemplate instanceof SearchDTO) {
				applyOrder(collectionProperty, childMetadata, ((SearchDTO) childTemplate).getOrderByField());
			}
			criteria.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
			Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
			for (Object row : criteria.list()) {
				Object child = ((Map<String, Object>) row).get(CHILD_ALIAS);
				if (child != null && seen.add(child)) {
					children.add(child);
				}
			}
		} else {
			String reference = findReferenceProperty(childMetadata, parentMetadata);
			if (reference == null) {
				throw new HibernateDAOException("No se encuentra la relacion entre " + parentMetadata.getEntityName()
						+ " y " + childMetadata.getEntityName());
			}
			build(childTemplate);
			criteria.add(Restrictions.eq(reference, parent));
			children.addAll(listBuilt(childTemplate, false));
		}
		fillCollections(children, childTemplate, childMetadata);
		return children;
	}

	/** Fills, on each result, the collections for which the template held a join template. */
	private void fillCollections(List<?> results, Object templateObject, ClassMetadata metadata) {
		if (results == null || results.isEmpty() || templateObject == null) {
			return;
		}
		Object template = unproxy(templateObject);
		joinPath.put(template, template);
		try {
			String[] names = metadata.getPropertyNames();
			Type[] types = metadata.getPropertyTypes();
			for (int i = 0; i < names.length; i++) {
				Object value = metadata.getPropertyValue(template, names[i], EntityMode.POJO);
				if (value == null) {
					continue;
				}
				if (types[i].isCollectionType()) {
					Object element = firstTemplateElement(value);
					if (element == null || joinPath.containsKey(element) || !(value instanceof Collection)
							|| !canReplaceCollection(metadata, names[i])) {
						continue;
					}
					for (Object resultObject : results) {
						Object result = unproxy(resultObject);
						List<Object> children = new TemplateCriteriaBuilder(session, false).findChildren(result, metadata, names[i], element);
						setCollection(result, metadata, names[i], children);
					}
				} else if (types[i].isEntityType() && !(value instanceof HibernateProxy) && !joinPath.containsKey(value)) {
					List<Object> related = new ArrayList<Object>();
					for (Object resultObject : results) {
						Object relatedObject = metadata.getPropertyValue(unproxy(resultObject), names[i], EntityMode.POJO);
						if (relatedObject != null) {
							related.add(unproxy(relatedObject));
						}
					}
					fillCollections(related, value, metadataOf(value));
				}
			}
		} finally {
			joinPath.remove(template);
		}
	}

	private static Object firstTemplateElement(Object value) {
		if (value instanceof PersistentCollection) {
			return null;
		}
		Iterator<?> iterator = null;
		if (value instanceof Collection) {
			iterator = ((Collection<?>) value).iterator();
		} else if (value instanceof Map) {
			iterator = ((Map<?, ?>) value).values().iterator();
		}
		if (iterator == null || !iterator.hasNext()) {
			return null;
		}
		Object element = iterator.next();
		return element instanceof HibernateProxy ? null : element;
	}

	private String findCollectionProperty(ClassMetadata parentMetadata, ClassMetadata childMetadata) {
		String[] names = parentMetadata.getPropertyNames();
		Type[] types = parentMetadata.getPropertyTypes();
		for (int i = 0; i < names.length; i++) {
			if (types[i].isCollectionType()) {
				Type elementType = ((CollectionType) types[i]).getElementType(factory);
				if (elementType.isEntityType()
						&& ((EntityType) elementType).getAssociatedEntityName(factory).equals(childMetadata.getEntityName())) {
					return names[i];
				}
			}
		}
		return null;
	}

	private String findReferenceProperty(ClassMetadata childMetadata, ClassMetadata parentMetadata) {
		String[] names = childMetadata.getPropertyNames();
		Type[] types = childMetadata.getPropertyTypes();
		for (int i = 0; i < names.length; i++) {
			if (types[i].isEntityType()
					&& ((EntityType) types[i]).getAssociatedEntityName(factory).equals(parentMetadata.getEntityName())) {
				return names[i];
			}
		}
		return null;
	}

	private boolean canReplaceCollection(ClassMetadata metadata, String property) {
		if (!isMappedProperty(metadata, property)) {
			return true;
		}
		Type type = metadata.getPropertyType(property);
		if (!type.isCollectionType()) {
			return false;
		}
		CollectionPersister persister = factory.getCollectionPersister(((CollectionType) type).getRole());
		if (!persister.isInverse() && (rowOperation(persister, "isRowInsertEnabled") || rowOperation(persister, "isRowDeleteEnabled"))) {
			// replacing it would rewrite the children's keys
			return false;
		}
		if (metadata instanceof AbstractEntityPersister) {
			AbstractEntityPersister entityPersister = (AbstractEntityPersister) metadata;
			CascadeStyle style = entityPersister.getPropertyCascadeStyles()[entityPersister.getEntityMetamodel().getPropertyIndex(property)];
			return style == null || !style.hasOrphanDelete();
		}
		return true;
	}

	/** Whether the collection persister writes rows of the collection on its own (a key not read-only). */
	private static boolean rowOperation(CollectionPersister persister, String methodName) {
		for (Class<?> current = persister.getClass(); current != null; current = current.getSuperclass()) {
			try {
				Method method = current.getDeclaredMethod(methodName);
				method.setAccessible(true);
				return ((Boolean) method.invoke(persister)).booleanValue();
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (Exception e) {
				return true;
			}
		}
		return true;
	}

	private void setCount(Object parent, String countProperty, int count) {
		if (countProperty == null) {
			return;
		}
		try {
			Class<?> type = PropertyUtils.getPropertyType(parent, countProperty);
			Object value;
			if (type == Long.class || type == long.class) {
				value = Long.valueOf(count);
			} else if (type == Short.class || type == short.class) {
				value = Short.valueOf((short) count);
			} else if (type == java.math.BigDecimal.class) {
				value = java.math.BigDecimal.valueOf(count);
			} else {
				value = Integer.valueOf(count);
			}
			PropertyUtils.setProperty(parent, countProperty, value);
		} catch (Exception e) {
			throw new HibernateDAOException("No se pudo asignar " + countProperty + " en " + parent.getClass().getName(), e);
		}
	}

	private void setCollection(Object parent, ClassMetadata metadata, String property, List<Object> children) {
		if (!canReplaceCollection(metadata, property)) {
			LogFramework.getLogger().debug("No se reemplaza la coleccion {}", property);
			return;
		}
		try {
			Class<?> type = PropertyUtils.getPropertyType(parent, property);
			Object value;
			if (type == null || Map.class.isAssignableFrom(type)) {
				return;
			} else if (SortedSet.class.isAssignableFrom(type)) {
				value = new TreeSet<Object>(children);
			} else if (Set.class.isAssignableFrom(type)) {
				value = new LinkedHashSet<Object>(children);
			} else {
				value = new ArrayList<Object>(children);
			}
			if (PropertyUtils.isWriteable(parent, property)) {
				PropertyUtils.setProperty(parent, property, value);
			} else {
				metadata.setPropertyValue(parent, property, value, EntityMode.POJO);
			}
		} catch (HibernateDAOException e) {
			throw e;
		} catch (Exception e) {
			throw new HibernateDAOException("No se pudo asignar " + property + " en " + parent.getClass().getName(), e);
		}
	}

	// ------------------------------------------------------------------ metadata helpers

	private ClassMetadata metadataOf(Object object) {
		return classMetadata(factory, object);
	}

	/** The mapping of the object's class (or of its nearest mapped superclass). */
	public static ClassMetadata classMetadata(SessionFactory sessionFactory, Object object) {
		if (object == null) {
			throw new HibernateDAOException("La plantilla de busqueda es nula");
		}
		Class<?> type = Hibernate.getClass(object);
		for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
			ClassMetadata metadata = sessionFactory.getClassMetadata(current);
			if (metadata != null) {
				return metadata;
			}
		}
		throw new HibernateDAOException("La clase " + type.getName() + " no es una entidad mapeada");
	}

	private ClassMetadata associatedMetadata(Type type) {
		if (type.isEntityType()) {
			return factory.getClassMetadata(((EntityType) type).getAssociatedEntityName(factory));
		}
		if (type.isCollectionType()) {
			Type elementType = ((CollectionType) type).getElementType(factory);
			if (elementType.isEntityType()) {
				return factory.getClassMetadata(((EntityType) elementType).getAssociatedEntityName(factory));
			}
		}
		return null;
	}

	private static boolean isMappedProperty(ClassMetadata metadata, String property) {
		for (String name : metadata.getPropertyNames()) {
			if (name.equals(property)) {
				return true;
			}
		}
		return false;
	}

	private static final Map<String, Boolean> PRIMITIVES = Collections.synchronizedMap(new HashMap<String, Boolean>());

	/** A primitive property counts as set only when it differs from its default value. */
	private static boolean isSet(Class<?> owner, String property, Object value) {
		if (value == null) {
			return false;
		}
		if (!isPrimitive(owner, property)) {
			return true;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof Character) {
			return ((Character) value).charValue() != 0;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0d;
		}
		return true;
	}

	private static boolean isPrimitive(Class<?> owner, String property) {
		String key = owner.getName() + "#" + property;
		Boolean primitive = PRIMITIVES.get(key);
		if (primitive == null) {
			primitive = Boolean.FALSE;
			for (Class<?> current = owner; current != null && current != Object.class; current = current.getSuperclass()) {
				try {
					Field field = current.getDeclaredField(property);
					primitive = Boolean.valueOf(field.getType().isPrimitive());
					break;
				} catch (NoSuchFieldException e) {
					// look in the superclass
				}
			}
			PRIMITIVES.put(key, primitive);
		}
		return primitive.booleanValue();
	}

	// ------------------------------------------------------------------ small helpers

	/** The DTO of a BaseVO, or the object itself. */
	public static Object unwrap(Object object) {
		Object result = object instanceof BaseVO ? ((BaseVO<?>) object).getBaseDTO() : object;
		if (result == null) {
			throw new HibernateDAOException("La plantilla de busqueda es nula");
		}
		return result;
	}

	public static Object unproxy(Object object) {
		if (object instanceof HibernateProxy) {
			return ((HibernateProxy) object).getHibernateLazyInitializer().getImplementation();
		}
		return object;
	}

	/** Writes pending changes and empties the session, when asked to. */
	public static void clearSession(Session session, Boolean clearCache) {
		if (clearCache != null && clearCache.booleanValue()) {
			if (session.getFlushMode() != FlushMode.MANUAL) {
				session.flush();
			}
			session.clear();
		}
	}

	private static List<Object> copy(List<?> list) {
		return new ArrayList<Object>(list);
	}
}
