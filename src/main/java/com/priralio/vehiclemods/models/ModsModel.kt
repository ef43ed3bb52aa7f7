/*
 * Describes a JSON array of mods that Gson parses, where each item has two variants each of title
 * and description, a file and a list of image entries.
 */
package com.priralio.vehiclemods.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ModsModel : ArrayList<ModsModel.ModsModelItem>() {

    /**
     * Both the item and its images are Serializable, so a whole item can be serialized; isFavorite
     * has no SerializedName and is false by default.
     */
    data class ModsModelItem(
        @SerializedName("desc_def")
        val descDef: String,
        @SerializedName("desc_ru")
        val descRu: String,
        @SerializedName("file")
        val file: String,
        @SerializedName("images")
        val images: List<Image>,
        @SerializedName("title_def")
        val titleDef: String,
        @SerializedName("title_ru")
        val titleRu: String,

        var isFavorite: Boolean = false
    ) : Serializable {
        /**
         * Each image entry is a JSON object with a single image string.
         */
        data class Image(
            @SerializedName("image")
            val image: String
        ) : Serializable
    }

}
