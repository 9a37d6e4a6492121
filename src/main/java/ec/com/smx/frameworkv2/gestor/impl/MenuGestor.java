/*
 * Saves and reads a menu tree of modules (AccessItemSetDto), options (AccessItemDto) that nest
 * through child lists, option functions, component links, and the documents and stored file
 * contents tied to options. Writes go through the injected DataGestor. Lookups go through BaseDAO
 * and the two IHibernateH helpers, which also build Hibernate Criteria counts and HQL bulk status
 * updates. updateCreateModuleOptionAndFunction updates the module and saves modified components.
 * It then walks each option and, recursively, its children, queuing component and
 * component-function links in two shared lists that are written after the walk ends. The find
 * methods load rows and then, by flags on the VO, fill counts or empty lists on the results.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import ec.com.kruger.utilitario.dao.commons.dao.BaseDAO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.IHibernateH;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.IMenuGestor;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDocumentDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ComponentDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDtoId;
import ec.com.smx.frameworkv2.vo.AccessItemSetVO;
import ec.com.smx.frameworkv2.vo.AccessItemVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * The only state is the four collaborators injected through the setters, so calls share nothing
 * else, and each must be set before a method that uses it runs.
 */
public class MenuGestor implements IMenuGestor {

	/**
	 * Runs create, update, createOrUpdate, findObjects and findUnique on DTOs for the save, status
	 * and file methods; the HQL bulk updates do not use it.
	 */
	private DataGestor dataGestor;
	
	/** The hibernate h item dto. */
	private IHibernateH<AccessItemDto> hibernateHItemDto;
	
	/**
	 * Supplies the Criteria and the Hibernate session for function rows; used by
	 * countOptionFunction and changeAllFunctionStatusByOption.
	 */
	private IHibernateH<AccessItemFunctionDto> hibernateHItemFunctionDto;
	
	/**
	 * Instancia la clase baseDAO
	 */
	private BaseDAO baseDAO;
	
	/**
	 * Metodo para asignar el valor desde el contexto
	 * 
	 * @param hibernateHItemDto
	 */
	public void setHibernateHItemDto(IHibernateH<AccessItemDto> hibernateHItemDto) {
		this.hibernateHItemDto = hibernateHItemDto;
	}
	
	/**
	 * @param hibernateHItemFunctionDto the hibernateHItemFunctionDto to set
	 */
	public void setHibernateHItemFunctionDto(IHibernateH<AccessItemFunctionDto> hibernateHItemFunctionDto) {
		this.hibernateHItemFunctionDto = hibernateHItemFunctionDto;
	}
	
	/**
	 * Metodo para asignar el valor desde contexto
	 * 
	 * @param baseDAO
	 */
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	/**
	 * @param dataGestor the dataGestor to set
	 */
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
	
	
	/**
	 * Saves a module with its options, functions and component links in one pass. The module is
	 * updated from a clone with its option list cleared, and modified components are upserted.
	 * Each top-level option and its subtree is then created or updated. Links found along the way
	 * go into two lists and are upserted only after every option is saved, so each link carries
	 * its option's final id. Unchecked links are written last, with status FALSE.
	 */
	@Override
	  public void updateCreateModuleOptionAndFunction(String userId,
	      AccessItemSetDto accessItemSetDto, Collection<ComponentDto> lstComponentDto,
	      Boolean functionEdit, String accessItemId,
	      Collection<AccessItemComponentFunctionDto> lstComponentChekados,
	      Collection<AccessItemComponentFunctionDto> lstComponentDesCheck) throws Exception {

	    LogFramework.getLogger().info("updateCreateModuleOptionAndFunction");
	    
	    // The clone is updated instead of the argument so the argument keeps its option list,
	    // which the option loop below still reads.
	    AccessItemSetDto moduleForUpdate = SerializationUtils.clone(accessItemSetDto);

	    // The module row is written without its options; they are saved one by one further down.
	    moduleForUpdate.setLstAccessItemDtos(null);

	    dataGestor.update(moduleForUpdate);

	    // Option-component links gathered from top-level options and, through the recursive
	    // helper, from every child; written together after the walk.
	    Collection<AccessItemComponentDto> lstAuxAccessItemComponentDto =
	        new ArrayList<AccessItemComponentDto>();
	    // A new instance is made for every modified component. Each pass sets id, name and
	    // description before createOrUpdate, and every saved component gets status TRUE and the
	    // current time.
	    ComponentDto componentDto = new ComponentDto();
	    // Component-function links gathered the same way, written after the option-component
	    // links.
	    Collection<AccessItemComponentFunctionDto> lstAuxComfun =
	        new ArrayList<AccessItemComponentFunctionDto>();
	    
	    // A null or empty component list skips component saving entirely.
	    if (CollectionUtils.isNotEmpty(lstComponentDto) && lstComponentDto.size() > 0) {
	      for (ComponentDto comp : lstComponentDto) {
	        // Only components flagged modified are written; the others are left as stored.
	        if (comp.isModified()) {
	          componentDto = new ComponentDto();

	          LogFramework.getLogger().info("guarda ComponentDto {} ",
	              comp.getId().getComponentId());
	          componentDto.getId().setComponentId(comp.getId().getComponentId());
	          componentDto.setName(comp.getName());
	          componentDto.setDescription(comp.getDescription());
	          componentDto.setStatus(Boolean.TRUE);
	          componentDto.setUserId(userId);
	          componentDto.setRegisterUserId(userId);
	          componentDto.setRegisterDate(new Timestamp(System.currentTimeMillis()));
	          dataGestor.createOrUpdate(componentDto);
	        }
	      }
	    }
	    
	    // Options are read from the original argument, not from the cleared clone, so they are
	    // still present here.
	    if (CollectionUtils.isNotEmpty(accessItemSetDto.getLstAccessItemDtos())
	        && accessItemSetDto.getLstAccessItemDtos().size() > 0) {
	      for (AccessItemDto accessItem : accessItemSetDto.getLstAccessItemDtos()) {
	        // Stays null when the option has no functions, which skips the function loop below.
	        Collection<AccessItemFunctionDto> lstAccesItemFunForCreate = null;
	        // getLstAccessItemFunDtos must not be null here, or isEmpty throws before anything for
	        // this option is saved.
	        if (!accessItem.getLstAccessItemFunDtos().isEmpty()) {
	          lstAccesItemFunForCreate = new ArrayList<AccessItemFunctionDto>();
	          // The functions are deep-copied by serialization before the option's list is
	          // cleared. The option is then saved without functions, and each copy is saved on its
	          // own with the option's id.
	          lstAccesItemFunForCreate.addAll(
	              (Collection<AccessItemFunctionDto>) SerializationUtils.clone((Serializable) accessItem
	                  .getLstAccessItemFunDtos()));
	        }
	        
	        accessItem.setLstAccessItemFunDtos(null);
	        // An unmodified option is not written, but its functions and children are still
	        // processed.
	        if (accessItem.isModified()) {
	          // A null option id marks a new row. The id read after create is copied into new
	          // functions and links below, so create must fill it in.
	          if (accessItem.getId().getAccessItemId() == null) {
	            dataGestor.create(accessItem);
	            LogFramework.getLogger().info("Opcion creada {} {} ", accessItem.getAccessItemName(),
	                accessItem.getId().getAccessItemId());
	          } else {
	            dataGestor.update(accessItem);
	            LogFramework.getLogger().info("Opcion actualizada {} {} ",
	                accessItem.getAccessItemName(), accessItem.getId().getAccessItemId());
	          }

	        }

	        // Walks the copies, so changes made to them here do not reach the caller's option
	        // objects.
	        if (lstAccesItemFunForCreate != null) {
	          for (AccessItemFunctionDto accessItemFunction : lstAccesItemFunForCreate) {
	            if (accessItemFunction.isModified()) {
	              // A function with no option id is new. It takes the parent option's id and
	              // system id before create.
	              if (accessItemFunction.getId().getAccessItemId() == null) {
	                accessItemFunction.getId().setAccessItemId(accessItem.getId().getAccessItemId());
	                accessItemFunction.getId().setSystemId(accessItem.getId().getSystemId());
	                accessItemFunction.setRegisterUserId(userId);

	                // After create, getAccessItemFunId is compared with each checked entry, so it
	                // must be non-null by then or equals throws.
	                dataGestor.create(accessItemFunction);

	                LogFramework.getLogger().info("Funcionalidad creada: {} AccessItemFunId: {} ",
	                    accessItemFunction.getAccessItemFunName(), accessItemFunction.getId()
	                        .getAccessItemFunId());
	                
	                // A null or empty checked list leaves the new function with no component
	                // links.
	                if (CollectionUtils.isNotEmpty(lstComponentChekados)
	                		&& lstComponentChekados.size() > 0) {
	                  	
	                  for (AccessItemComponentFunctionDto comFun : lstComponentChekados) {
	                    // Each checked entry whose function id equals the new function's id yields
	                    // one option-component link and one component-function link for this
	                    // option. Example: a new function F1 with two checked entries for F1
	                    // queues two of each.
	                    if (accessItemFunction.getId().getAccessItemFunId()
	                        .equals(comFun.getId().getAccessItemFunctionId())) {

	                      LogFramework.getLogger().info("Componente AccessItemFunId: {} ",
	                          comFun.getId().getAccessItemFunctionId());

	                      // The link key is the entry's component id, this option's id and the
	                      // module's system id, with status TRUE and a fresh register date.
	                      AccessItemComponentDto accessItemComponentDto =
	                          new AccessItemComponentDto();

	                      accessItemComponentDto.getId().setComponentId(
	                          comFun.getId().getComponentId());
	                      accessItemComponentDto.getId().setAccessItemId(
	                          accessItem.getId().getAccessItemId());
	                      accessItemComponentDto.setStatus(Boolean.TRUE);
	                      accessItemComponentDto.getId().setSystemId(
	                          accessItemSetDto.getId().getSystemId());
	                      accessItemComponentDto.setUserId(userId);
	                      accessItemComponentDto.setRegisterUserId(userId);
	                      accessItemComponentDto.setRegisterDate(new Timestamp(System
	                          .currentTimeMillis()));
	                      accessItemComponentDto.getId().setComponentId(comFun.getId().getComponentId());

	                      LogFramework.getLogger().info("Guardado accessItemComponent {}",
	                          accessItemComponentDto.getId().getAccessItemId());

	                      // Queued, not saved; saving waits until all options, including children,
	                      // have been processed.
	                      lstAuxAccessItemComponentDto.add(accessItemComponentDto);

	                      LogFramework.getLogger().info("Guarda componente por funcionalidad");

	                      // The checked entry itself is stamped with this option's id and queued,
	                      // so the caller's object is changed in place.
	                      comFun.setUserId(userId);
	                      comFun.getId().setAccessItemId(accessItem.getId().getAccessItemId());
	                      comFun.setRegisterUserId(userId);
	                      comFun.setRegisterDate(new Timestamp(System.currentTimeMillis()));
	                      comFun.setStatus(Boolean.TRUE);
	                      comFun.getId().setSystemId(accessItemSetDto.getId().getSystemId());
	                      lstAuxComfun.add(comFun);
	                    }
	                  }
	                }
	              } else {
	                // A function that already has an option id is treated as existing and
	                // upserted.
	                LogFramework.getLogger().info("Actualiza funcionalidad");
	                dataGestor.createOrUpdate(accessItemFunction);

	                if (CollectionUtils.isNotEmpty(lstComponentChekados)
	                		&& lstComponentChekados.size() > 0) {
	                	
	                  // Entries here are picked by isModified and a non-null option id, not by
	                  // function id. Each one is queued again for every updated function that
	                  // reaches this loop, and its component is tied to the entry's own option.
	                  for (AccessItemComponentFunctionDto accessItemComponentFunction : 
	                  								  lstComponentChekados) {

	                    if (accessItemComponentFunction.isModified() && 
	                    		accessItemComponentFunction.getId().getAccessItemId() != null) {

	                      LogFramework.getLogger().info("Actualiza ComponentFunction");

	                      AccessItemComponentDto accessItemComponentDto =
	                          new AccessItemComponentDto();
	                      accessItemComponentDto.getId().setComponentId(
	                          accessItemComponentFunction.getId().getComponentId());
	                      accessItemComponentDto.getId().setAccessItemId(
	                          accessItemComponentFunction.getId().getAccessItemId());
	                      // The component id is written a second time with the same value as
	                      // above.
	                      accessItemComponentDto.getId().setComponentId(
	                          accessItemComponentFunction.getId().getComponentId());
	                      accessItemComponentDto.setStatus(Boolean.TRUE);
	                      accessItemComponentDto.getId().setSystemId(
	                          accessItemSetDto.getId().getSystemId());
	                      accessItemComponentDto.setUserId(userId);
	                      accessItemComponentDto.setRegisterUserId(userId);
	                      accessItemComponentDto.setRegisterDate(new Timestamp(System
	                          .currentTimeMillis()));

	                      lstAuxAccessItemComponentDto.add(accessItemComponentDto);

	                      LogFramework.getLogger().info("Actualiza comp funcionalidad {} ",
	                          accessItemComponentFunction.getId().getComponentId());

	                      accessItemComponentFunction.setUserId(userId);
	                      accessItemComponentFunction.setRegisterUserId(userId);
	                      accessItemComponentFunction.setRegisterDate(new Timestamp(System
	                          .currentTimeMillis()));
	                      accessItemComponentFunction.setStatus(Boolean.TRUE);
	                      accessItemComponentFunction.getId().setSystemId(
	                          accessItemSetDto.getId().getSystemId());
	                      lstAuxComfun.add(accessItemComponentFunction);
	                    }
	                  }
	                }
	              }
	            }

	          }
	        }

	        // Recurses into this option's child tree with the same shared lists, so links from
	        // children join the same final batch.
	        updateCreateModuleOptionChildAndFunction(accessItem, lstAuxAccessItemComponentDto,
	            lstComponentChekados, lstAuxComfun, userId, accessItemSetDto);
	      }
	    }

	    // Links are upserted only here, after every option in the tree exists and has its id.
	    if (CollectionUtils.isNotEmpty(lstAuxAccessItemComponentDto)
	        && lstAuxAccessItemComponentDto.size() > 0) {
	      for (AccessItemComponentDto comp : lstAuxAccessItemComponentDto) {
	        dataGestor.createOrUpdate(comp);
	      }
	    }

	    // Component-function links are written in the order they were queued; an entry queued
	    // twice is written twice.
	    if (CollectionUtils.isNotEmpty(lstAuxComfun) && lstAuxComfun.size() > 0) {
	      for (AccessItemComponentFunctionDto comFun : lstAuxComfun) {
	        dataGestor.createOrUpdate(comFun);
	      }
	    }

	    if (CollectionUtils.isNotEmpty(lstComponentDesCheck) && lstComponentDesCheck.size() > 0) {

	      LogFramework.getLogger().info("Datos a desChekar: {} ", lstComponentDesCheck.size());

	      // A new instance is made for every unchecked entry, and each pass sets its key and
	      // fields before saving. Unchecked links are written with status FALSE rather than
	      // removed. Entries without an option id are skipped.
	      AccessItemComponentFunctionDto comFunDes = new AccessItemComponentFunctionDto();
	      for (AccessItemComponentFunctionDto comDes : lstComponentDesCheck) {
	        if (comDes.getId().getAccessItemId() != null) {
	          comFunDes = new AccessItemComponentFunctionDto();
	          LogFramework.getLogger().info("desChekea componente por funcion: {}",
	              comDes.isModified());

	          comFunDes.getId().setComponentId(comDes.getId().getComponentId());
	          comFunDes.getId().setAccessItemId(comDes.getId().getAccessItemId());
	          comFunDes.getId().setAccessItemFunctionId(comDes.getId().getAccessItemFunctionId());
	          comFunDes.setStatus(Boolean.FALSE);
	          // The system id comes from the module, not from the unchecked entry.
	          comFunDes.getId().setSystemId(accessItemSetDto.getId().getSystemId());
	          comFunDes.setUserId(userId);
	          comFunDes.setRegisterUserId(userId);
	          comFunDes.setRegisterDate(new Timestamp(System.currentTimeMillis()));
	          LogFramework.getLogger().info("{} {}", comFunDes.getId().getComponentId(),
	              comFunDes.getStatus());
	          dataGestor.createOrUpdate(comFunDes);
	          LogFramework.getLogger().info("desChekea se guardo componente por funcionalidad");
	        }
	      }
	    }

	    LogFramework.getLogger().info("Se han guardado las opciones y funciones del módulo exitosamente");
	  }
	
	
	/**
	 * Applies the same save steps as the top-level loop to every child in accessItemParent's node
	 * list, then recurses into each child, so the subtree is walked depth first. Links are only
	 * added to the lists passed in; nothing is saved for them here. A null or empty node list ends
	 * the recursion.
	 */
	private void updateCreateModuleOptionChildAndFunction(AccessItemDto accessItemParent,
		      Collection<AccessItemComponentDto> lstAuxAccessItemComponentDto,
		      Collection<AccessItemComponentFunctionDto> lstComponentChekados,
		      Collection<AccessItemComponentFunctionDto> lstAuxComfun, String userId,
		      AccessItemSetDto accessItemSetDto) {

		    if (CollectionUtils.isNotEmpty(accessItemParent.getLstNodeAccessItemDto())
		        && accessItemParent.getLstNodeAccessItemDto().size() > 0) {
		      for (AccessItemDto accessItem : accessItemParent.getLstNodeAccessItemDto()) {
		        Collection<AccessItemFunctionDto> lstAccesItemFunForCreate = null;
		        // As in the top-level loop, a null function list makes isEmpty throw.
		        if (!accessItem.getLstAccessItemFunDtos().isEmpty()) {
		          lstAccesItemFunForCreate = new ArrayList<AccessItemFunctionDto>();
		          lstAccesItemFunForCreate.addAll((Collection<AccessItemFunctionDto>) SerializationUtils.clone((Serializable) accessItem
		              .getLstAccessItemFunDtos()));
		        }
		        accessItem.setLstAccessItemFunDtos(null);
		        if (accessItem.isModified()) {
		          if (accessItem.getId().getAccessItemId() == null) {
		            // A new child with no parent id is attached to accessItemParent, and a parent
		            // id that is already set is kept. The parent is saved before this call, so its
		            // id is available.
		            if (accessItem.getAccessItemParentId() == null)
		              accessItem.setAccessItemParentId(accessItemParent.getId().getAccessItemId());
		            dataGestor.create(accessItem);
		            LogFramework.getLogger().info("Opcion creada {} {} ", accessItem.getAccessItemName(),
		                accessItem.getId().getAccessItemId());
		          } else {
		            dataGestor.update(accessItem);
		            LogFramework.getLogger().info("Opcion actualizada {} {} ",
		                accessItem.getAccessItemName(), accessItem.getId().getAccessItemId());
		          }

		        }

		        if (lstAccesItemFunForCreate != null) {
		          for (AccessItemFunctionDto accessItemFunction : lstAccesItemFunForCreate) {
		            if (accessItemFunction.isModified()) {
		              // A new function takes this child's id and system id, as in the top-level
		              // loop.
		              if (accessItemFunction.getId().getAccessItemId() == null) {
		                accessItemFunction.getId().setAccessItemId(accessItem.getId().getAccessItemId());
		                accessItemFunction.getId().setSystemId(accessItem.getId().getSystemId());
		                accessItemFunction.setRegisterUserId(userId);

		                dataGestor.create(accessItemFunction);

		                LogFramework.getLogger().info("Funcionalidad creada: {} AccessItemFunId: {} ",
		                    accessItemFunction.getAccessItemFunName(), accessItemFunction.getId()
		                        .getAccessItemFunId());
		                if (CollectionUtils.isNotEmpty(lstComponentChekados)
		                		&& lstComponentChekados.size() > 0) {
		                  for (AccessItemComponentFunctionDto comFun : lstComponentChekados) {
		                    // Matched by function id, so only checked entries for this new
		                    // function become links for this child.
		                    if (accessItemFunction.getId().getAccessItemFunId()
		                        .equals(comFun.getId().getAccessItemFunctionId())) {

		                      LogFramework.getLogger().info("Componente AccessItemFunId: {} ",
		                          comFun.getId().getAccessItemFunctionId());

		                      AccessItemComponentDto accessItemComponentDto =
		                          new AccessItemComponentDto();

		                      accessItemComponentDto.getId().setComponentId(
		                          comFun.getId().getComponentId());
		                      // Links for new functions use this child's id.
		                      accessItemComponentDto.getId().setAccessItemId(
		                          accessItem.getId().getAccessItemId());
		                      accessItemComponentDto.setStatus(Boolean.TRUE);
		                      accessItemComponentDto.getId().setSystemId(
		                          accessItemSetDto.getId().getSystemId());
		                      accessItemComponentDto.setUserId(userId);
		                      accessItemComponentDto.setRegisterUserId(userId);
		                      accessItemComponentDto.setRegisterDate(new Timestamp(System
		                          .currentTimeMillis()));
		                      accessItemComponentDto.getId().setComponentId(comFun.getId().getComponentId());

		                      LogFramework.getLogger().info("Guardado accessItemComponent {}",
		                          accessItemComponentDto.getId().getAccessItemId());

		                      lstAuxAccessItemComponentDto.add(accessItemComponentDto);

		                      LogFramework.getLogger().info("Guarda componente por funcionalidad");

		                      comFun.setUserId(userId);
		                      comFun.getId().setAccessItemId(accessItem.getId().getAccessItemId());
		                      comFun.setRegisterUserId(userId);
		                      comFun.setRegisterDate(new Timestamp(System.currentTimeMillis()));
		                      comFun.setStatus(Boolean.TRUE);
		                      comFun.getId().setSystemId(accessItemSetDto.getId().getSystemId());
		                      lstAuxComfun.add(comFun);
		                    }
		                  }
		                }
		              } else {
		                LogFramework.getLogger().info("Actualiza funcionalidad");
		                dataGestor.createOrUpdate(accessItemFunction);

		                // For an existing function, every modified checked entry with an option id
		                // is queued again, as in the top-level loop.
		                if (CollectionUtils.isNotEmpty(lstComponentChekados)
		                		&& lstComponentChekados.size() > 0) {
		                	
		                  for (AccessItemComponentFunctionDto accessItemComponentFunction :
		                  												  lstComponentChekados) {

		                    if (accessItemComponentFunction.isModified() && 
		                    		accessItemComponentFunction.getId().getAccessItemId() != null) {

		                      LogFramework.getLogger().info("Actualiza ComponentFunction");

		                      AccessItemComponentDto accessItemComponentDto =
		                          new AccessItemComponentDto();
		                      accessItemComponentDto.getId().setComponentId(
		                          accessItemComponentFunction.getId().getComponentId());
		                      accessItemComponentDto.getId().setAccessItemId(
		                          accessItemComponentFunction.getId().getAccessItemId());
		                      accessItemComponentDto.getId().setComponentId(
		                          accessItemComponentFunction.getId().getComponentId());
		                      accessItemComponentDto.setStatus(Boolean.TRUE);
		                      accessItemComponentDto.getId().setSystemId(
		                          accessItemSetDto.getId().getSystemId());
		                      accessItemComponentDto.setUserId(userId);
		                      accessItemComponentDto.setRegisterUserId(userId);
		                      accessItemComponentDto.setRegisterDate(new Timestamp(System
		                          .currentTimeMillis()));

		                      lstAuxAccessItemComponentDto.add(accessItemComponentDto);

		                      LogFramework.getLogger().info("Actualiza comp funcionalidad {} ",
		                          accessItemComponentFunction.getId().getComponentId());

		                      accessItemComponentFunction.setUserId(userId);
		                      accessItemComponentFunction.setRegisterUserId(userId);
		                      accessItemComponentFunction.setRegisterDate(new Timestamp(System
		                          .currentTimeMillis()));
		                      accessItemComponentFunction.setStatus(Boolean.TRUE);
		                      accessItemComponentFunction.getId().setSystemId(
		                          accessItemSetDto.getId().getSystemId());
		                      lstAuxComfun.add(accessItemComponentFunction);
		                    }
		                  }
		                }
		              }
		            }

		          }

		        }
		        // Depth first: this child's own children are saved before the next sibling.
		        updateCreateModuleOptionChildAndFunction(accessItem, 
		        		lstAuxAccessItemComponentDto, lstComponentChekados, lstAuxComfun, userId, accessItemSetDto);
		      }
		    }

		  }
	
	/**
	 * @inheritDoc
	 *
	 */
	@Override
	public Collection<AccessItemSetDto> findModule(AccessItemSetVO accessItemSetVO) {
		// Loads modules matching the VO. Then, by flag, it fills option counts and gives each
		// module a new empty option list. Any failure, including one from the helpers, is logged
		// and rethrown wrapped in FrameworkException.
		LogFramework.getLogger().info("Ejecutando findModule()");
		try {
			Collection<AccessItemSetDto> lstAccessItemSetDtos = baseDAO.findObjects(accessItemSetVO);

			if (accessItemSetVO.isAllowCountOption()) {
				countModuleOption(lstAccessItemSetDtos);
			}
			
			if (accessItemSetVO.isAllowInstantiateLstAccessItemDtos()){
				// Independent of the count flag. It replaces option lists and leaves the counts
				// from countModuleOption untouched.
				countInstantiateModuleOption(lstAccessItemSetDtos);
			}
			return lstAccessItemSetDtos;
		} catch (Exception e) {
			LogFramework.getLogger().error(
					"Error al obtener datos de la tabla KSSEGAACCITESET (AccessItemSetDto) ", e);
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * 
	 * @param lstAccessItemSetDtos
	 */
	private void countModuleOption(
			Collection<AccessItemSetDto> lstAccessItemSetDtos) {
		// Counts options per module with one grouped query and stores each count in the module's
		// sizeLstAccessItemDtos. A module with no options gets no result row and keeps the count
		// it had.
		LogFramework.getLogger().info("Ejecutando countModuleOption()");

		// A null or empty list runs no query.
		if (lstAccessItemSetDtos != null && !lstAccessItemSetDtos.isEmpty()) {

			try {
				AccessItemDto accessItemRolFunctionDto = new AccessItemDto();

				Criteria qbcCountfunction = hibernateHItemDto.createCriteria(accessItemRolFunctionDto,
						Boolean.TRUE);

				// Keyed by module id so each result row can be matched back to its module; a
				// duplicate id keeps the last module.
				Map<String, AccessItemSetDto> optionMap = new HashMap<String, AccessItemSetDto>();

				for (AccessItemSetDto accessItemDtoTMP : lstAccessItemSetDtos) {
					optionMap.put(accessItemDtoTMP.getId().getAccessItemSetId(), accessItemDtoTMP);
				}

				Collection<String> codigoOptionIdList = optionMap.keySet();
				qbcCountfunction.add(Restrictions.in("accessItemSetId", codigoOptionIdList));
				// Every module is filtered by the first module's system id, and the cast requires
				// the collection to be a List.
				qbcCountfunction.add(Restrictions.eq("id.systemId", 
						((List<AccessItemSetDto>) lstAccessItemSetDtos).get(0).getId().getSystemId()));

				// Groups by accessItemSetId and counts rows, giving pairs such as ["M1", 3L].
				Projection projection = Projections.projectionList()
						.add(Projections.groupProperty("accessItemSetId")).add(Projections.rowCount());

				qbcCountfunction.setProjection(projection);

				Collection<Object> tuplaConteoModule = qbcCountfunction.list();

				// lista de id modulo y total de opciones
				for (Object obj : tuplaConteoModule) {
					Object[] resultadoModulos = (Object[]) obj;

					// Example: row ["M1", 3L] gives optionId "M1" and sizeFunctionOption 3, so
					// module M1 gets a size of 3.
					String optionId = String.valueOf(resultadoModulos[0]);
					Integer sizeFunctionOption = ((Long) resultadoModulos[1]).intValue();

					optionMap.get(optionId).setSizeLstAccessItemDtos(sizeFunctionOption);

				}

			} catch (Exception e) {
				LogFramework.getLogger().error(
						"Error al determinar el tamano de la tabla KSSEGAACCITESET (AccessItemSetDto) ", e);
				throw new FrameworkException(e);
			}
		}
	}
	
	/**
	 * 
	 * @param lstAccessItemSetDtos
	 */
	private void countInstantiateModuleOption(
			Collection<AccessItemSetDto> lstAccessItemSetDtos) {
		
		// Gives every module a new empty option list, replacing any list it had.
		LogFramework.getLogger().info("Ejecutando countInstantiateModuleOption()");
		try {
			if (lstAccessItemSetDtos != null && !lstAccessItemSetDtos.isEmpty()) {
				for (AccessItemSetDto accessItemSetDto : lstAccessItemSetDtos) {
					accessItemSetDto.setLstAccessItemDtos(new ArrayList<AccessItemDto>());
				}
			}
		} catch (Exception e) {
			LogFramework.getLogger().error("Error al determinar el tamano de la tabla KSSEGAACCITESET (AccessItemSetDto) ", e);
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * @inheritDoc
	 *
	 */
	@Override
	public Collection<AccessItemDto> findOptionFunction(AccessItemVO accessItemVO) {
		// Loads options for the VO. Then, by flag, it counts functions per option, counts
		// sub-options under the VO's system and module, and gives each option an empty function
		// list.
		LogFramework.getLogger().info("Ejecutando findOptionFunction()");
		try {
			Collection<AccessItemDto> lstAccessItemDtos = baseDAO.findObjects(accessItemVO);

			if (accessItemVO.isAllowCountFunction()) {
				countOptionFunction(lstAccessItemDtos);
			}
			if (accessItemVO.isAllowCountSubOption()) {
				// The system and module ids come from the VO's base DTO, not from the loaded
				// options.
				countSubOption(accessItemVO.getBaseDTO().getId().getSystemId(),
						accessItemVO.getBaseDTO().getAccessItemSetId(),
						lstAccessItemDtos);
			}
			if (accessItemVO.isAllowInstantiateLstAccessItemFunDtos()) {
				instantiateLstAccessItemFunDtos(lstAccessItemDtos);
			}
			return lstAccessItemDtos;
		} catch (Exception e) {
			LogFramework.getLogger().error(
					"Error al obtener datos de la tabla KSSEGAACCITE (AccessItemDto) ", e);
			throw new FrameworkException(e);
		}

	}
	/**
	 * 
	 * @param lstAccessItemDto
	 * @return
	 */
	public Collection<AccessItemDto> countOptionFunction(
			Collection<AccessItemDto> lstAccessItemDto) {
		// Counts functions per option with one grouped query and stores each count in
		// sizeLstAccessItemFunDtos. It returns the same collection it was given, so a null or
		// empty input comes back unchanged. An option with no functions gets no row and keeps its
		// prior count.
		LogFramework.getLogger().info("Ejecutando countOptionFunction()");
		if (lstAccessItemDto != null && !lstAccessItemDto.isEmpty()) {

			try {
				
				AccessItemFunctionDto accessItemRolFunctionDto = new AccessItemFunctionDto();

				Criteria qbcCountfunction = hibernateHItemFunctionDto.createCriteria(accessItemRolFunctionDto,
						Boolean.TRUE);

				// Keyed by option id; a duplicate id keeps the last option.
				Map<String, AccessItemDto> optionMap = new HashMap<String, AccessItemDto>();

				for (AccessItemDto accessItemDtoTMP : lstAccessItemDto) {
					optionMap.put(accessItemDtoTMP.getId().getAccessItemId(), accessItemDtoTMP);
				}

				Collection<String> codigoOptionIdList = optionMap.keySet();
				// Filters functions by the listed option ids and by the first option's system id;
				// the cast requires a List.
				qbcCountfunction.add(Restrictions.in("id.accessItemId", codigoOptionIdList));
				qbcCountfunction.add(Restrictions.eq("id.systemId", 
						((List<AccessItemDto>) lstAccessItemDto).get(0).getId().getSystemId()));

				// Groups by option id and counts rows, giving pairs such as ["OP1", 4L].
				Projection projection = Projections.projectionList()
						.add(Projections.groupProperty("id.accessItemId")).add(Projections.rowCount());

				qbcCountfunction.setProjection(projection);

				Collection<Object> tuplaConteoModule = qbcCountfunction.list();

				// lista de id opcion y total de funcionalidades
				for (Object obj : tuplaConteoModule) {
					Object[] resultadoModulos = (Object[]) obj;

					String optionId = String.valueOf(resultadoModulos[0]);
					Integer sizeFunctionOption = ((Long) resultadoModulos[1]).intValue();

					// Example: row ["OP1", 4L] sets option OP1's function count to 4.
					optionMap.get(optionId).setSizeLstAccessItemFunDtos(sizeFunctionOption);
				}

			} catch (Exception e) {
				LogFramework.getLogger().error(
						"Error al obtener datos de la tabla KSSEGAACCITE (AccessItemDto) ", e);
				throw new FrameworkException(e);
			}

		}
		return lstAccessItemDto;

	}
	
	private Collection<AccessItemDto> countSubOption(
			String systemId, 
			String accessItemSetId,
			Collection<AccessItemDto> lstAccessItemDto){
		
		// Counts child options per parent among the given options, within one module and system,
		// and stores each count in sizeLstNodeAccessItemDto. It returns the collection it was
		// given.
		LogFramework.getLogger().info("Ejecutando countSubOption()");
		
		if (lstAccessItemDto != null && !lstAccessItemDto.isEmpty()) {

			try {
				
				AccessItemDto accessItemDto= new AccessItemDto();
				
				Criteria qbcCountfunction = hibernateHItemDto.createCriteria(accessItemDto, Boolean.TRUE);

				Map<String, AccessItemDto> optionMap = new HashMap<String, AccessItemDto>();

				for (AccessItemDto accessItemDtoTMP : lstAccessItemDto) {
					optionMap.put(accessItemDtoTMP.getId().getAccessItemId(), accessItemDtoTMP);
				}

				Collection<String> codigoOptionIdList = optionMap.keySet();
				// A child is any option whose accessItemParentId is one of the given ids.
				qbcCountfunction.add(Restrictions.in("accessItemParentId", codigoOptionIdList));
				qbcCountfunction.add(Restrictions.eq("accessItemSetId", 
						accessItemSetId));
				qbcCountfunction.add(Restrictions.eq("id.systemId", 
						systemId));

				Projection projection = Projections.projectionList()
						.add(Projections.groupProperty("accessItemParentId")).add(Projections.rowCount());

				qbcCountfunction.setProjection(projection);

				Collection<Object> tuplaConteoModule = qbcCountfunction.list();

				// lista de id opcion padre y total de sub opciones
				for (Object obj : tuplaConteoModule) {
					Object[] resultadoModulos = (Object[]) obj;

					String optionId = String.valueOf(resultadoModulos[0]);
					Integer sizeFunctionOption = ((Long) resultadoModulos[1]).intValue();

					// Example: rows ["A", 2L] and ["B", 1L] give option A a size of 2 and B a size
					// of 1; options with no children are not touched.
					optionMap.get(optionId).setSizeLstNodeAccessItemDto(sizeFunctionOption);
				}

			} catch (Exception e) {
				LogFramework.getLogger().error(
						"Error al obtener datos de la tabla KSSEGAACCITE (AccessItemDto) ", e);
				throw new FrameworkException(e);
			}

		}
		return lstAccessItemDto;
		
		

	}
	
	/**
	 * 
	 * @param lstAccessItemDto
	 */
	private void instantiateLstAccessItemFunDtos(
			Collection<AccessItemDto> lstAccessItemDto) {
		// Gives every option a new empty function list, replacing any list it had.
		LogFramework.getLogger().info("Ejecutando instantiateLstAccessItemFunDtos()");
		try {
			if (lstAccessItemDto != null && !lstAccessItemDto.isEmpty()) {
				for (AccessItemDto accessItemDto : lstAccessItemDto) {
					accessItemDto.setLstAccessItemFunDtos(new ArrayList<AccessItemFunctionDto>());
				}
			}
		} catch (Exception e) {
			LogFramework.getLogger()
					.error("Error al instanciar datos de la tabla KSSEGAACCITE (AccessItemDto) ", e);
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * @inheritDoc
	 *
	 */
	@Override
	public void transChangeModuleStatus(String registerUserId,
			Collection<AccessItemSetDto> lstAccessItemSetDtos)
			throws FrameworkException {
		// Each module flagged modified is written from a copy without options. A non-null module
		// status is cascaded by bulk HQL to all options and functions when the module reports at
		// least one option. A null status writes each option and function from the module's own
		// lists instead. Unmodified modules are skipped, and the first failure stops the loop and
		// is rethrown.
		LogFramework.getLogger().info("Ejecutando transChangeModuleStatus()");
		for (AccessItemSetDto accessItemSetDtoTMP : lstAccessItemSetDtos) {
			Collection<AccessItemDto> lstAccessItemDtoForUpdate = new ArrayList<AccessItemDto>();
			// accessItemSetDtoUPD is a copy of the caller's module, so nulling its option list
			// below leaves accessItemSetDtoTMP's list for the per-option update.
			AccessItemSetDto accessItemSetDtoUPD = SerializationUtils.clone(accessItemSetDtoTMP);
			// Every module must carry a non-null option list, or addAll throws. This list holds
			// cloned options of this module, and the whole list is passed to
			// changeAllOptionStatusByModule.
			lstAccessItemDtoForUpdate.addAll((Collection<AccessItemDto>) SerializationUtils
					.clone((Serializable) accessItemSetDtoUPD.getLstAccessItemDtos()));
			accessItemSetDtoUPD.setLstAccessItemDtos(null);
			if (accessItemSetDtoUPD.isModified()) {

				LogFramework.getLogger().info("Modulo: {}", accessItemSetDtoTMP.getAccessItemSetName());

				try {
					// The user id is set on the copy only; accessItemSetDtoTMP keeps its own.
					accessItemSetDtoUPD.setUserId(registerUserId);
					
					LogFramework.getLogger().info("1");
					dataGestor.update(accessItemSetDtoUPD);
					LogFramework.getLogger().info("2");
				} catch (Exception e) {
					LogFramework
							.getLogger()
							.error("Error al actualizar datos de la tabla KSSEGAACCITESET (AccessItemSetDto) ",
									e);
					throw new FrameworkException(e);
				}

				// A non-null module status is pushed down to the options and functions of this
				// module.
				if (accessItemSetDtoTMP.getAccessItemSetStatus() != null) {
					// Cascades only when sizeLstAccessItemDtos, as filled by countModuleOption, is
					// above zero.
					if (accessItemSetDtoTMP.getSizeLstAccessItemDtos() > 0) {
						LogFramework.getLogger().error("Opcion: {}",
								accessItemSetDtoTMP.getAccessItemSetStatus());
						changeAllOptionStatusByModule(accessItemSetDtoTMP,
								accessItemSetDtoTMP.getAccessItemSetStatus(),
								lstAccessItemDtoForUpdate);
					}
				} else {
					// With no module status, each option and its functions are written with the
					// statuses they already carry.
					if (accessItemSetDtoTMP.getLstAccessItemDtos() != null
							&& !accessItemSetDtoTMP.getLstAccessItemDtos().isEmpty()) {
						for (AccessItemDto accessItemDtoTMP : accessItemSetDtoTMP
								.getLstAccessItemDtos()) {
							LogFramework.getLogger().error("Estado OP: {}",
									accessItemDtoTMP.getAccessItemStatus());

							// Only the register user id is changed before update; the other fields
							// come from the caller.
							accessItemDtoTMP.setRegisterUserId(registerUserId);

							try {

								dataGestor.update(accessItemDtoTMP);
							} catch (Exception e) {
								LogFramework
										.getLogger()
										.error("Error al actualizar datos de la tabla KSSEGAACCITE (AccessItemDto) ",
												e);
								throw new FrameworkException(e);
							}

							if (accessItemDtoTMP.getLstAccessItemFunDtos() != null
									&& !accessItemDtoTMP.getLstAccessItemFunDtos().isEmpty()) {

								for (AccessItemFunctionDto accessItemFunctionDtoTMP : accessItemDtoTMP
										.getLstAccessItemFunDtos()) {
									LogFramework.getLogger().error("Estado FUN: {}",
											accessItemFunctionDtoTMP.getAccessItemFunStatus());
									accessItemFunctionDtoTMP.setRegisterUserId(registerUserId);

									try {
										dataGestor.update(accessItemFunctionDtoTMP);

									} catch (Exception e) {
										LogFramework
												.getLogger()
												.error("Error al actualizar datos de la tabla KSSEGTACCITEFUN (AccessItemFunctionDto) ",
														e);
										throw new FrameworkException(e);
									}
								}
							}

						}
					}
				}
			}

		}

	}
	
	public void changeAllOptionStatusByModule(
			AccessItemSetDto accessItemSetDto, Boolean newStatus,
			Collection<AccessItemDto> lstAccessItemDtoForUpdate) {
		// Sets accessItemStatus on every option of the module and system with one HQL bulk update,
		// then runs one bulk update per listed option for its functions. Functions of options that
		// are not in the list keep their status.
		LogFramework.getLogger().info("Ejecutando changeAllOptionStatusByModule()");
		try {
			// The entity is named by the DTO's class name, and the three values are bound as named
			// parameters.
			String hqlUpdate = new StringBuilder()
					.append("UPDATE ").append(AccessItemDto.class.getName())
								.append(" opcion ")
					.append("SET opcion.accessItemStatus = :disableStatus ")
					.append("WHERE opcion.accessItemSetId = :idModule ")
					.append("AND opcion.id.systemId =:idSystem")
					.toString();

			Query query = hibernateHItemDto.getHibernateSession().createQuery(hqlUpdate);
			query.setParameter("idModule", accessItemSetDto.getId().getAccessItemSetId());
			query.setParameter("idSystem", accessItemSetDto.getId().getSystemId());
			query.setParameter("disableStatus", newStatus);
			// Bulk HQL updates go straight to the database and do not refresh entities already
			// loaded in the session.
			query.executeUpdate();

			if (lstAccessItemDtoForUpdate != null && !lstAccessItemDtoForUpdate.isEmpty()) {
				LogFramework.getLogger().info("desactiva o activa funcionalidades");
				for (AccessItemDto accessItemDtoTMP : lstAccessItemDtoForUpdate) {
					changeAllFunctionStatusByOption(
							accessItemSetDto.getId().getSystemId(),
							accessItemDtoTMP, newStatus);
				}
			}
		} catch (Exception e) {
			LogFramework.getLogger().error(
					"Error al cambiar el estado de datos de la tabla KSSEGAACCITE (AccessItemDto) ", e);
			throw new FrameworkException(e);
		}

	}
	
	/**
	 * 
	 * @param idSystem
	 * @param accessItemDto
	 * @param newStatus
	 */
	public void changeAllFunctionStatusByOption(String idSystem,AccessItemDto accessItemDto, Boolean newStatus) {
		// Sets accessItemFunStatus for every function of one option in one system with a single
		// HQL bulk update; failures are logged and wrapped in FrameworkException.
		LogFramework.getLogger().info("Ejecutando changeAllFunctionStatusByOption()");
		try {

			String hqlUpdate = new StringBuilder()
					.append("update ")
					.append(AccessItemFunctionDto.class.getName()).append(" funcion ")
					.append("SET funcion.accessItemFunStatus = :disableStatus ")
					.append("WHERE funcion.id.accessItemId = :idOption ")
					.append("AND funcion.id.systemId =:idSystem")
					.toString();

			Query query = hibernateHItemFunctionDto.getHibernateSession().createQuery(hqlUpdate);
			query.setParameter("idSystem", idSystem);
			query.setParameter("idOption", accessItemDto.getId().getAccessItemId());
			query.setParameter("disableStatus", newStatus);
			query.executeUpdate();
		} catch (Exception e) {
			LogFramework
					.getLogger()
					.error("Error al cambiar el estado de datos de la tabla KSSEGTACCITEFUN (AccessItemFunctionDto) ",
							e);
			throw new FrameworkException(e);
		}

	}
	
	   
	  /**
	   * Metodo que encuentra una lista de <code>AccessItemdDocumentDto</code> tomando en cuenta el
	   * systemId y accessItemId.
	   *
	   * @param companyId
	   * @param systemId
	   * @param acciteId
	   * @return
	   * @throws FrameworkException
	   */
	@Override
	  public Collection<AccessItemDocumentDto> findDataFileOptionMenu(Integer companyId,
	      String systemId, String acciteId) throws FrameworkException {

	    try {
	      // Returns null, not an empty collection, when the company id is null or either string is
	      // null or empty.
	      if (companyId == null || !StringUtils.isNotEmpty(systemId)
	          || !StringUtils.isNotEmpty(acciteId)) {
	        return null;
	      }

	      LogFramework.getLogger().info(
	          "=====Se ingresa al gestor para buscar un documento para una opcion===");
	      // The DTO is used as the query example: company, option, system and the enabled status
	      // from the message bundle select the rows.
	      AccessItemDocumentDto accessItemdDocumentDto = new AccessItemDocumentDto();
	      accessItemdDocumentDto.getId().setCompanyId(companyId);
	      accessItemdDocumentDto.setAccessItemId(acciteId);
	      accessItemdDocumentDto.setSystemId(systemId);
	      accessItemdDocumentDto.setStatus(FrameworkMessages.getString("framework.status.enabled"));
	      accessItemdDocumentDto.setFileInformationDto(new FileInformationDto());

	      Collection<AccessItemDocumentDto> lstAccessItemdDocumentDtos =
	          dataGestor.findObjects(accessItemdDocumentDto);

	      if (CollectionUtils.isNotEmpty(lstAccessItemdDocumentDtos)) {
	        LogFramework.getLogger().info(
	            "Colecion de AccessItemdDocumentDto:  size: " + lstAccessItemdDocumentDtos.size());
	      }

	      // Returned as findObjects gives it; the size is logged only when it is non-empty.
	      return lstAccessItemdDocumentDtos;
	    } catch (Exception e) {
	      LogFramework.getLogger().error(
	          "No se puede encontrar una lista de documentos para la opcion. {}", e.getMessage());
	      throw new FrameworkException(e);
	    }
	  }
	  /**
	   * Looks up one data file by company and file id and returns its raw bytes.
	   */
	  @Override
	  public byte[] findFileContentOptionSelected(Integer companyId, Long fileInformationId)
	      throws FrameworkException {
	    // Stays null when either argument is null or when no row matches.
	    byte[] fileContent = null;
	    try {
	      if (companyId != null && fileInformationId != null) {

	        DataFileDto dataFileDto = new DataFileDto();
	        dataFileDto.getId().setCompanyId(companyId);
	        dataFileDto.getId().setFileInformationId(fileInformationId);

	        // findUnique uses the two-part key set just above.
	        DataFileDto dataFileDtoTMP = dataGestor.findUnique(dataFileDto);
	        if (dataFileDtoTMP != null) {
	          fileContent = dataFileDtoTMP.getFileContent();
	        }
	      }
	    } catch (Exception e) {
	      LogFramework.getLogger().error("No se puede encontrar el archivo. {}", e.getMessage());
	      throw new FrameworkException(e);
	    }
	    return fileContent;
	  }
	  
	  
	  /**
	   * Validates the required fields, creates the file row, then creates its data files and
	   * leaves only the returned data file in the collection. A validation failure is thrown
	   * inside the try, so it is caught and rethrown wrapped in another FrameworkException.
	   */
	  @Override
	  public FileInformationDto createFileInformation(FileInformationDto fileInformation)
	      throws FrameworkException {
	    try {
	      // A missing id is replaced before the company check, so a null id fails on the company
	      // id rather than with a null pointer.
	      if (fileInformation.getId() == null) {
	        fileInformation.setId(new FileInformationDtoId());
	      }
	      // The checks run in this order and stop at the first failure: name, description, size,
	      // content type, user, company.
	      if (fileInformation.getName() == null || StringUtils.isEmpty(fileInformation.getName())) {
	        throw new FrameworkException("El nombre del archivo no puede ser nulo");
	      }
	      if (fileInformation.getDescription() == null
	          || StringUtils.isEmpty(fileInformation.getDescription())) {
	        throw new FrameworkException("La descripcion del archivo no puede ser nulo");
	      }
	      if (fileInformation.getFileSize() == null) {
	        throw new FrameworkException("El tamanio del archivo no puede ser nulo");
	      }
	      if (fileInformation.getContentType() == null
	          || StringUtils.isEmpty(fileInformation.getContentType())) {
	        throw new FrameworkException("El tipo de contenido del archivo no puede ser nulo");
	      }
	      if (fileInformation.getUserId() == null || StringUtils.isEmpty(fileInformation.getUserId())) {
	        throw new FrameworkException("El userId del archivo no puede ser nulo");
	      }
	      if (fileInformation.getId().getCompanyId() == null) {
	        throw new FrameworkException("El codigo de la compania no puede ser nulo");
	      }
	      // Status is set to the enabled value only when it is null; an empty string is kept as
	      // is.
	      if (fileInformation.getStatus() == null && StringUtils.isEmpty(fileInformation.getStatus())) {
	        fileInformation.setStatus(FrameworkMessages.getString("framework.status.enabled"));
	      }

	      // create must fill the file id, because createDataFile copies it into each data file
	      // key.
	      dataGestor.create(fileInformation);
	      // crea el datafile del archivo
	      DataFileDto dataFileExi = createDataFile(fileInformation);

	      // deja en la coleccion solo el dataFile nuevo, para no tener archivos duplicados
	      fileInformation.setDataFileCol(new ArrayList<DataFileDto>());
	      fileInformation.getDataFileCol().add(dataFileExi);
	      return fileInformation;

	    } catch (Exception e) {
	      LogFramework.getLogger().error("No se puede createFileInformation(). {}", e.getMessage());
	      throw new FrameworkException(e);
	    }
	  }
	  
	  /**
	   * Writes one data file row per entry in the file's data list, each keyed by the file's id
	   * and company and holding that entry's content. With a null or empty list nothing is written
	   * and a new empty DataFileDto is returned.
	   */
	  public DataFileDto createDataFile(FileInformationDto fileInformation) throws FrameworkException {

		    DataFileDto dataFileExi = new DataFileDto();
		    DataFileDto dataFilePlantilla;
		    try {
		      dataFilePlantilla = new DataFileDto();

		      // isNotEmpty is false for null as well, so both null and empty lists take this
		      // branch.
		      if (!CollectionUtils.isNotEmpty(fileInformation.getDataFileCol())
		          || fileInformation.getDataFileCol() == null) {
		        return dataFileExi;
		      }

		      for (DataFileDto dataFile : fileInformation.getDataFileCol()) {

		        // The same dataFilePlantilla instance is filled and created on each pass, and that
		        // instance is what the method returns.
		        dataFilePlantilla.getId().setFileInformationId(fileInformation.getId().getFileInformationId());
		        dataFilePlantilla.getId().setCompanyId(fileInformation.getId().getCompanyId());
		        dataFilePlantilla.setFileContent(dataFile.getFileContent());

		        dataGestor.create(dataFilePlantilla);
		      }

		    } catch (Exception e) {
		      LogFramework.getLogger().error("No se puede createDataFile(). {}", e.getMessage());
		      throw new FrameworkException(e);
		    }
		    return dataFilePlantilla;
		  }


	  /**
	   * Marks the found file as disabled instead of deleting the row; a missing row is only
	   * logged. The method returns null in every path.
	   */
	  @Override
	  public FileInformationDto deleteFileInformation(FileInformationDto fileInformationDto)
	      throws FrameworkException {

	    try {
	      // findUnique looks up the row using the caller's DTO as given.
	      FileInformationDto fileInformationExi =
	          dataGestor.findUnique(fileInformationDto);
	      if (fileInformationExi != null) {

	        fileInformationExi.setStatus(FrameworkMessages.getString("framework.status.disabled"));
	        // The last modifier is set to the user who registered the file, not to a
	        // caller-supplied user.
	        fileInformationExi.setLastModifierUserId(fileInformationExi.getRegisterUserId());
	        dataGestor.update(fileInformationExi);
	      }

	      else {
	        LogFramework.getLogger().error("No existe el archivo a eliminar");
	      }
	    } catch (Exception e) {
	      LogFramework.getLogger().error("No se puede deleteFileInformation(). {}", e.getMessage());
	      throw new FrameworkException(e);
	    }
	    return null;
	  }

}
