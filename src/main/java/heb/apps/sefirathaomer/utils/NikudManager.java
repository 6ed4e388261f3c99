package heb.apps.sefirathaomer.utils;

public class NikudManager {
    public static String removeNikud(String text){
        // maqaf becomes a space, cantillation and vowel marks are removed
        return text.replaceAll("־"," ").replaceAll("[\u0591-\u05C7]","");
    }
}
