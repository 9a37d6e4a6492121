/*
 * Reads and writes extended user records linked to a parent user, using Hibernate Criteria for
 * searches, a sequence generator for new keys and an HQL bulk statement for updates. The paged
 * search runs twice, once to count matches and once to fetch the page, passing the count through
 * the filter object's countAgain flag. Creation takes the key from the injected sequence
 * generator, so setSequenceGenerator must run before createAdditionalUserDataDto. Updates check
 * that the key is present first, then write a fixed set of columns. A separate lookup returns
 * users matching a caller-supplied criterion, leaving out users whose status is the deleted
 * status.
 */
package ec.com.smx.frameworkv2.hibernate;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.IHibernateH;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.hibernate.AbstractH3;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.constants.FrameworkConstants;

import java.sql.Timestamp;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class AdditionalUserDataH extends AbstractH3<AdditionalUserDataDto>{

	@SuppressWarnings("unused")
	private IHibernateH<SearchDTO> hibernate;
	
	/**
	 * Supplies the string key for each new row; it is only set through setSequenceGenerator.
	 */
	private ISequenceDataBaseGestor sequenceGenerator;
	
	/**
	 * Paged search with a count; when the filter's countAgain is true, the first call counts and
	 * then calls itself once to fetch the page. For example, with countAgain true, firstResult 20
	 * and maxResult 10, the first pass counts, say, 57 matches, and the second returns rows 21 to
	 * 30 with countResults 57.
	 */
	public SearchResultDTO<AdditionalUserDataDto> findAdditionalUsersDataPaged(final AdditionalUserDataDto additionalUserDataDto,
			  Integer firstResult,Integer maxResult,Long countResults, Order order) {
    	
		Session session = null;
		Criteria criteria = null;
		Long countResult = countResults;
		
    	try {
    		session = super.getSession();
    		// Clearing detaches every entity already loaded in this session, so repeated searches
    		// read current rows rather than cached ones.
    		session.clear();
			criteria = session.createCriteria(AdditionalUserDataDto.class);
			
			if (additionalUserDataDto.getCountAgain()){
				// Counts distinct keys instead of returning rows; this holds only for the counting
				// pass.
				criteria.setProjection(Projections.countDistinct("id.secExtDatUse"));
			}
				
				if(StringUtils.isNotEmpty(additionalUserDataDto.getUserCod())){
					criteria.add(Restrictions.eq("userCod", additionalUserDataDto.getUserCod()).ignoreCase());
				}
				
				if(StringUtils.isNotEmpty(additionalUserDataDto.getActDirUserId())){
					// Matches the directory id anywhere in the value, ignoring case, unlike the
					// unpaged overload, which needs an exact match.
					criteria.add(Restrictions.like("actDirUserId", additionalUserDataDto.getActDirUserId(), MatchMode.ANYWHERE).ignoreCase());
				}
				
				if(StringUtils.isNotEmpty(additionalUserDataDto.getStatusUserActiveDirectory())){
					criteria.add(Restrictions.eq("statusUserActiveDirectory", additionalUserDataDto.getStatusUserActiveDirectory()));
				}
				
				// createAlias joins the parent user as an inner join by default, so records
				// without a parent user never appear, whether or not a name filter is set.
				criteria.createAlias("userParentDto", "userParentDto");
				
				if(additionalUserDataDto.getUserParentDto() != null){
					if(StringUtils.isNotEmpty(additionalUserDataDto.getUserParentDto().getUserCompleteName())){
						criteria.add(Restrictions.like("userParentDto.userCompleteName", additionalUserDataDto.getUserParentDto().getUserCompleteName(), MatchMode.ANYWHERE).ignoreCase());
					}
				}
				
			
			@SuppressWarnings("rawtypes")
			Collection<AdditionalUserDataDto> additionalUserDataDtos = null;
			SearchResultDTO<AdditionalUserDataDto> result = new SearchResultDTO();
			
			// Order and paging are added only on the fetching pass, because they would distort the
			// single count value.
			if(!additionalUserDataDto.getCountAgain() && firstResult!=null){
				criteria.addOrder(order);
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResult);
			}
			
			if(additionalUserDataDto.getCountAgain()){
				
				// first pass only counts, then runs again to fetch the page
				result.setCountResults((Long)criteria.uniqueResult());
				// Mutates the caller's filter so the recursive call takes the fetch branch; this
				// is what ends the recursion after one extra level.
				additionalUserDataDto.setCountAgain(false);
				countResult= result.getCountResults();
				
				// The recursive call builds a new Criteria and carries the count forward as
				// countResults.
				return findAdditionalUsersDataPaged(additionalUserDataDto, firstResult,maxResult,countResult,order);
			}else {
				// When countAgain starts out false, the count returned is just the countResults
				// the caller passed in.
				additionalUserDataDtos = criteria.list();
				result.setCountResults(countResult);
				result.setResults(additionalUserDataDtos);
			}			
			
			return result;
			
		} catch (HibernateException e) {
			throw new FrameworkException(e.getMessage(),e);
		}

    }
	
	/**
	 * Unpaged-count variant: exact, case-insensitive filters and a fixed ascending order by
	 * directory id. It queries the runtime class of the filter object.
	 */
	public Collection<AdditionalUserDataDto> findAdditionalUsersDataPaged(final AdditionalUserDataDto additionalUserDataDto,  Integer firstResult,Integer maxResults) {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Collection<AdditionalUserDataDto> result = null;
		Criteria criteria = null;
		
		criteria = getSession().createCriteria(additionalUserDataDto.getClass());
		
		if(StringUtils.isNotEmpty(additionalUserDataDto.getUserCod())){
			criteria.add(Restrictions.eq("userCod", additionalUserDataDto.getUserCod()).ignoreCase());
		}
		
		if(StringUtils.isNotEmpty(additionalUserDataDto.getActDirUserId())){
			criteria.add(Restrictions.eq("actDirUserId", additionalUserDataDto.getActDirUserId()).ignoreCase());
		}
		
		criteria.createAlias("userParentDto", "userParentDto");
		criteria.addOrder(Order.asc("actDirUserId"));
		criteria.setFirstResult(firstResult);
		criteria.setMaxResults(maxResults);
		
		result =  criteria.list();
		return result;
    }
	
	/**
	 * Fills in the generated key, register date, default status and register user, then saves. The
	 * sequence value is fetched before the user id is checked.
	 */
	public void createAdditionalUserDataDto(final AdditionalUserDataDto additionalUserDataDto){
    	LogFramework.getLogger().info("Ejecutando createUserExtendDto");
    	
    	Session session = null;
    	
    	session = super.getSession();
    	
    	try {
    		String nombreEsquema = FrameworkMessages.getString("ec.com.smx.framework.database.schema.name");
			String nombreSecuencia = FrameworkMessages.getString("framework.additional.user.data.sequence");
			String secuencial = sequenceGenerator.getSequenceValue(nombreEsquema, nombreSecuencia,String.class);
			additionalUserDataDto.setRegisterDate(new Timestamp(System.currentTimeMillis()));
			additionalUserDataDto.getId().setSecExtDatUse(secuencial);
			
			if(StringUtils.isEmpty(additionalUserDataDto.getStatusUserActiveDirectory())){
				// An empty status defaults to the configured enabled value.
				additionalUserDataDto.setStatusUserActiveDirectory(FrameworkMessages.getString("framework.status.enabled"));
			}
			
			if(StringUtils.isEmpty(additionalUserDataDto.getUserId())){
				// This exception is caught below and wrapped again in another FrameworkException.
				throw new FrameworkException(FrameworkMessages.getString("framework.error.user.id.requerido"));
			}
			
			// The creating user is taken from userId, which is required above.
			additionalUserDataDto.setRegisterUserId(additionalUserDataDto.getUserId());
			
			session.save(additionalUserDataDto);
			
			
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGTEXTDATUSE.  ", ex);
			throw new FrameworkException(ex.getMessage(),ex);
		}
    }
	
	 /**
	  * Bulk HQL update keyed by secExtDatUse. It writes status, user code, directory id, modifier
	  * and modification time, and leaves other columns unchanged.
	  */
	 public void updateAdditionalUserDataDto(final AdditionalUserDataDto additionalUserDataDto) throws FrameworkException {
	    	LogFramework.getLogger().info("Ejecutando updateAdditionalUserDataDto()");
	    	Query query = null;
	    	Session session = null;
	    	StringBuilder sqlUpdate =  new StringBuilder();
	        
	        // Runs outside the try block, so a missing key surfaces as the original
	        // FrameworkException and is not logged or wrapped again.
	        validateRequiredFieldsAdditionalUserDataDto(additionalUserDataDto);
	        
	    	 try {
	            
	             sqlUpdate.append("update ").append(AdditionalUserDataDto.class.getName()).append(" ue");
	             sqlUpdate.append(" set ue.statusUserActiveDirectory = :pStatusUserActiveDirectory ")
	                      .append(", ue.userCod = :pUserCod ")
	                      .append(",  ue.actDirUserId =:pActDirUserId ")
	                      .append(",  ue.lastModifierUserId = :pLastModifierUserId ")
	                      .append(",  ue.lastModificationDate = :pLastModificationDate ");
	             
	             sqlUpdate.append(" where ue.id.secExtDatUse = :pSecExtDatUse ");
	            
	             session = super.getSession();
	             query = session.createQuery(sqlUpdate.toString());
	            
	             query.setParameter("pUserCod", additionalUserDataDto.getUserCod());
	             query.setParameter("pActDirUserId", additionalUserDataDto.getActDirUserId());
	             query.setParameter("pStatusUserActiveDirectory", additionalUserDataDto.getStatusUserActiveDirectory());
	             query.setParameter("pLastModificationDate", new Timestamp(System.currentTimeMillis()));
	             // The modifier comes from userId, and the modification time is the current time.
	             query.setParameter("pLastModifierUserId", additionalUserDataDto.getUserId());
	             query.setParameter("pSecExtDatUse", additionalUserDataDto.getId().getSecExtDatUse());
	            
	             // The affected-row count is discarded, so a key that matches no row gives no
	             // error.
	             query.executeUpdate();
	        } catch (Exception e) {
	            LogFramework.getLogger().error("Error al actualizar el objeto KSSEGTADIUSEDAT", e);
	            throw new FrameworkException(e.getMessage(), e);
	        }
	        finally{
	        	query = null;
	        	sqlUpdate = null;
	        }
	    }
	
	/**
	 * Throws when the composite id's secExtDatUse is empty.
	 */
	public  void validateRequiredFieldsAdditionalUserDataDto(final AdditionalUserDataDto additionalUserDataDto){
    	if(StringUtils.isEmpty(additionalUserDataDto.getId().getSecExtDatUse())) {
    		 throw new FrameworkException(FrameworkMessages.getString("framework.error.update.user.additional"));
        }
    }
	
	/**
	 * Applies the caller's criterion plus a filter that leaves out users in the deleted status.
	 * Any failure is wrapped in FrameworkException.
	 */
	@SuppressWarnings("unchecked")
	public  Collection<UserDto> findUserByRestrictions(Criterion criterios){
	    	Collection<UserDto> usersResult = null;
        	Session session = null;
        	
        	try {
				session = super.getSession();
				Criteria select = session.createCriteria(UserDto.class);
				select.add(criterios);
				select.add(Restrictions.not(Restrictions.eq("userStatus", FrameworkConstants.ESTADO_USUARIO_BORRADO)));
				usersResult = select.list();
			} catch (Exception e) {
				throw new FrameworkException(e.getMessage(),e);
			}
	        
	        return usersResult; 
	 }

	public void setHibernate(IHibernateH<SearchDTO> hibernate)
	{
		this.hibernate = hibernate;
	}

	public void setSequenceGenerator(ISequenceDataBaseGestor sequenceGenerator) {
		this.sequenceGenerator = sequenceGenerator;
	}
	
}
