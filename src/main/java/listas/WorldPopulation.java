/*
 * Holds five strings and an int, each set once by the constructor and afterwards only read back
 * through the getters, since the class has no setters.
 */
package listas;

public class WorldPopulation {
    
    private String rank;
    private String country;
    private String population;
    private String dato4;
    private int flag;
    private String varTipo;

    /**
     * Argument order matters because the int flag comes fifth, between datacuatro (stored as
     * dato4) and Tipo (stored as varTipo).
     */
    public WorldPopulation(String rank, String country, String population, String datacuatro, int flag,String Tipo) {
        this.rank = rank;
        this.country = country;
        this.population = population;
        this.dato4 = datacuatro;
        this.flag = flag;
        this.varTipo=Tipo;
    }

    //GETTERS
    public String getRank() {
        return rank;
    }
    
    public String getCountry() {
        return country;
    }
    
    public String getPopulation() {
        return population;
    }
    
    public String getDato4() {
        return dato4;
    }
    
    public int getFlag() {
        return flag;
    }

    public String getTipo() {
        return this.varTipo;
    }
}
