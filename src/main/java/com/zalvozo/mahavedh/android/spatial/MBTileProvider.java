/*
 * Serves map tiles from a single MBTiles file. The constructor builds the tile source from the
 * file and hands it to the base class. It then adds one MBTileModuleProvider, sharing that same
 * source, to the provider list the base class consults for tiles.
 */
package com.zalvozo.mahavedh.android.spatial;

import java.io.File;
import java.util.Collections;

import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;

/**
 * 
 * The MBTileProvider generates map tiles from Mbtile source files.
 * 
 */
public class MBTileProvider extends MapTileProviderArray {

	public MBTileProvider(final IRegisterReceiver pRegisterReceiver, File file) {
            super(MBTileSource.createFromFile(file), pRegisterReceiver);
            // The cast relies on getTileSource returning the MBTileSource passed to super just
            // above.
            final MapTileModuleProviderBase moduleProvider = new MBTileModuleProvider(pRegisterReceiver, file, 
                            (MBTileSource) this.getTileSource());
            Collections.addAll(this.mTileProviderList, new MapTileModuleProviderBase[]{moduleProvider});
	}	
        

}
