/*
 * Holds one statement row of the domande table plus the user's answer, which starts as "N" for
 * unanswered; Esatta compares that answer with VALORE.
 */
package net.zenvotra.quizz;

public class ClassDomanda {
    public Integer ARGO = 0;
    public Integer DOMA = 0;
    public Integer RIGA = 0;
    public String ASSERZ = "";
    public String VALORE = "";
    public String IMAGEF = "";
    public Integer TOTAL = 0;
    public Integer EXACT = 0;
    public String RISPOSTA = "N";
    @Override
    public String toString() {
        return String.format("[%d.%d] %s", DOMA, RIGA, ASSERZ);
    }
    public boolean Esatta () { return VALORE.equals(RISPOSTA); }
}
