/*
 * Resolves relative property-file paths by trying the working directory, then the parent
 * directory, then the classpath by bare file name. It hands the resolved resources to Spring and
 * exposes the chosen base directory as the "home" placeholder.
 */
package com.mb.mci.common.configure;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class PropertyPlaceholderConfigurerCTM extends PropertyPlaceholderConfigurer {
	private static final Logger logger = LoggerFactory.getLogger(PropertyPlaceholderConfigurerCTM.class);
	
	@Override	
	public void setLocations(Resource [] locations){
		super.setLocations(locations);
	}
	
	/**
	 * homePath switches to "../" when a file is found there and stays switched. With
	 * "conf/a.properties" found only at "../conf/a.properties", later entries are tried first
	 * under "../" and home resolves to "../".
	 */
	public void setLocationsStr(String [] locations) {
		String homePath = "./"; 
		LinkedHashSet<Resource> resourceSet = new LinkedHashSet<Resource>();
		
		for(int i=0;i<locations.length;i++){
			Resource fileResource = new FileSystemResource(homePath + locations[i]);
			
			if(fileResource.exists()){
				resourceSet.add(fileResource);
				
			}else{
	
				fileResource = new FileSystemResource("../" + locations[i]);
				
				if(fileResource.exists()){
					logger.info("IM System Path");
					
					homePath = "../";
					resourceSet.add(fileResource);
					
				}else{
					logger.info("IM ClassPath");
					
					String fileName = null;
					if(locations[i].indexOf("/") == -1){						
						fileName = locations[i];
					}else{
						// The classpath fallback keeps only the text after the last '/', so
						// "conf/a.properties" is looked up as "a.properties".
						fileName = locations[i].substring(locations[i].lastIndexOf("/") + 1, locations[i].length());
					}
					
					logger.info("properties name : "+ fileName);
					
					fileResource = new ClassPathResource(fileName);
					resourceSet.add(fileResource);
					
				}	
			}
			
		}
		
		Resource [] resources = new Resource[resourceSet.size()]; 
		Iterator<Resource> it = resourceSet.iterator();
		for(int i=0;i<resources.length;i++){
			resources[i] = it.next();
		}
		
		Properties commonProperties = new Properties();
		// Set after the loop, so home holds the base directory in effect when the last location
		// was resolved.
		commonProperties.setProperty("home",homePath);
		
		super.setProperties(commonProperties);
		super.setLocations(resources);
		
	}
}
