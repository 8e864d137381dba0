/*
 * Holds one topic: code, description and question count when listed, or summed attempts and
 * correct answers when built for statistics.
 */
package net.zenvotra.quizz;

import java.io.IOException;
import java.util.List;

public class ClassArgoment {
    public Integer codice = 0;
    public String descri = "";
    public Integer numero = 0;
    public int totali = 0;
    public int esatte = 0;

    @Override
    public String toString() {
        return String.format("%d %s (%d)",codice, descri, numero);
    }
    public int percentuale (){
        // The result is truncated, so 7 correct of 9 gives 77; with no attempts it returns 0.
        return (totali>0) ? (int) (esatte*100.0/totali) : 0;
    }
    public List<ClassDomanda> getDomande () throws IOException {
        return Global.db.getDomandeArgomento(codice);
    }
}
