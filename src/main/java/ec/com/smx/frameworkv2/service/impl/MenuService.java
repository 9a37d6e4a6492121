/*
 * Routes menu and access-item calls to two injected gestors. Lookups, module edits, module status
 * changes and option file data go to menuG. Access-item and function writes go to securityG after
 * the updating user's id is set on each DTO. Both gestors come in through setters and must be set
 * before the methods that use them run. The bulk status update walks each option and its nested
 * functions, reusing the single-function update so every write gets the user id in the same way.
 */
package ec.com.smx.frameworkv2.service.impl;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.IMenuGestor;
import ec.com.smx.frameworkv2.gestor.ISecurityGestor;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDocumentDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ComponentDto;
import ec.com.smx.frameworkv2.service.IMenuService;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.vo.AccessItemSetVO;
import ec.com.smx.frameworkv2.vo.AccessItemVO;

import java.util.Collection;
import java.util.List;

/**
 * Service facade over IMenuGestor (and ISecurityGestor for single option and function writes). The
 * implemented methods forward without wrapping, so gestor exceptions, checked or not, reach the
 * caller unchanged.
 */
public class MenuService implements IMenuService{
	
	/**
	 * Atributos.
	 */
	private IMenuGestor menuG;
	
	/**
	 * Used only by the three access-item write methods; it is null until setSecurityG is called,
	 * so those methods throw NullPointerException before then.
	 */
	private ISecurityGestor securityG;
	
	/**
	 * Establece valor.
	 * @param menuG
	 */
	public void setMenuG(IMenuGestor menuG) {
		this.menuG = menuG;
	}

	/**
	 * Establece valor.
	 * @param securityG
	 */
	public void setSecurityG(ISecurityGestor securityG) {
		this.securityG = securityG;
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMenuService#transUpdateOptionAndFunctionSatus(java.lang.String, java.util.Collection)
	 */
	public void transUpdateOptionAndFunctionSatus(String usuactualiz,
			Collection<AccessItemDto> litaAccitem) throws FrameworkException {
		// Each option gets the user id and is updated before its functions, in the collection's
		// iteration order; an empty collection makes no gestor calls, and an exception on one
		// option stops the loop, leaving the later options unprocessed by this call.
		for (AccessItemDto accitem : litaAccitem) {
			accitem.setRegisterUserId(usuactualiz);
			securityG.updateAccessItem(accitem);
			// Options without a function list are updated alone; for example, an option with two
			// functions yields one updateAccessItem call followed by two updateAccessItemControl
			// calls.
			if (accitem.getLstAccessItemFunDtos() != null) {
				for (AccessItemFunctionDto accitefun : accitem.getLstAccessItemFunDtos()) {
					// Going through transUpdateFunctionality sets the same user id on the function
					// before its control update.
					transUpdateFunctionality(usuactualiz, accitefun);
				}
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMenuService#transCreateFunctionality(java.lang.String, ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto)
	 */
	public void transCreateFunctionality(String usuactualiz, AccessItemFunctionDto accitefun)
			throws FrameworkException {
		// The user id is set on the caller's own DTO object rather than a copy, so the caller
		// still sees it after the call.
		accitefun.setRegisterUserId(usuactualiz);
		securityG.createAccessItemControl(accitefun);
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMenuService#transUpdateFunctionality(java.lang.String, ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto)
	 */
	public void transUpdateFunctionality(String usuactualiz, AccessItemFunctionDto accitefun)
			throws FrameworkException {
		accitefun.setRegisterUserId(usuactualiz);
		securityG.updateAccessItemControl(accitefun);
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMenuService#findOption(ec.com.smx.frameworkv2.vo.AccessItemVO)
	 */
	public Collection<AccessItemDto> findOption(AccessItemVO accitefun) {
		// Delegates to the gestor's findOptionFunction and returns its collection without
		// filtering it here.
		return menuG.findOptionFunction(accitefun);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMenuService#transUpdateCreateModuleOptionAndFunction(java.lang.String, ec.com.smx.frameworkv2.security.dto.AccessItemSetDto, java.util.Collection, java.lang.Boolean, java.lang.String, java.util.Collection, java.util.Collection)
	 */
	public void transUpdateCreateModuleOptionAndFunction(
								String usuactualiz,
								AccessItemSetDto acciteset, 
								Collection<ComponentDto> setopt,
								Boolean esedicio, 
								String dato,
								Collection<AccessItemComponentFunctionDto> optfun, 
								List<AccessItemComponentFunctionDto> optfunDesactivadas) 
										throws FrameworkException, Exception {
		// All seven arguments, including the list of deactivated functions, pass through
		// unchanged; no DTO gets the user id here, since usuactualiz goes to the gestor as an
		// argument.
		menuG.updateCreateModuleOptionAndFunction(usuactualiz, acciteset, setopt, esedicio, dato, optfun, optfunDesactivadas);
		
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMenuService#findModule(ec.com.smx.frameworkv2.vo.AccessItemSetVO)
	 */
	public Collection<AccessItemSetDto> findModule(AccessItemSetVO accitesetvo) {
		return menuG.findModule(accitesetvo);
	}
	

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMenuService#transChangeModuleStatus(java.lang.String, java.util.Collection)
	 */
	public void transChangeModuleStatus(String usuactualiz, Collection<AccessItemSetDto> lstAccitemSet) throws FrameworkException {
		// The status change is delegated whole, with the user id passed as an argument rather than
		// set on each module DTO here.
		menuG.transChangeModuleStatus(usuactualiz, lstAccitemSet);	
	}

	public Collection<AccessItemDocumentDto> findDataFileOptionMenu(
			Integer companyId,
			String systemId,
			String accesItem) throws FrameworkException {
		return menuG.findDataFileOptionMenu(companyId, systemId, accesItem);
	}

	public byte[] findFileContentOptionSelected(
			Integer companyId,
			Long fileInforId) throws FrameworkException {
		return menuG.findFileContentOptionSelected(companyId, fileInforId);
	}

	public FileInformationDto createFileInformation(
			FileInformationDto fileinforDto) throws FrameworkException {
		// Create and delete both return the DTO the gestor hands back rather than the argument.
		return menuG.createFileInformation(fileinforDto);
	}

	public FileInformationDto deleteFileInformation(
			FileInformationDto fileInforDto) throws FrameworkException {
		return menuG.deleteFileInformation(fileInforDto);
	}
}
